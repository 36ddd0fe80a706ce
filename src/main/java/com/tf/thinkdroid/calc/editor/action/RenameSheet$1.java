package com.tf.thinkdroid.calc.editor.action;

class RenameSheet$1
  implements Runnable
{
    private final RenameSheet renameSheet;

    RenameSheet$1(RenameSheet renameSheet)
    {
        this.renameSheet = renameSheet;
    }

    public void run()
    {
      // Forces the soft keyboard closed before beeping on the activity.
      renameSheet.getActivity().getSpreadSheet().getInputMethodHandler().forceHideSoftInput();
      renameSheet.getActivity().beep();
    } 
}
