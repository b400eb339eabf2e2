package com.galreria.widget.dialog;

public interface DialogClickListener {
    /**
     * @return true to keep the dialog open, false to let it close
     */
    boolean onDialogButton(BaseDialog dialog, int code, Object result);
}
