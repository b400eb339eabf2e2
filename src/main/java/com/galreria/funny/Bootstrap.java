package com.galreria.funny;

/**
 * Starts the app's part of the framework, once ActivityEx has set the framework up.
 */
public class Bootstrap {

    public Bootstrap() {
        new FunnyController();
    }
}
