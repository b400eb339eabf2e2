package com.galreria.widget.dialog;

public interface DialogListener {
    /**
     * @return true to keep the dialog open, false to let it close
     */
    boolean onButtonClick(BaseDialog dialog, int which, Object data);
}
