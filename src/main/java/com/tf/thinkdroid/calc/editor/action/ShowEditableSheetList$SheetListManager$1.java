package com.tf.thinkdroid.calc.editor.action;

class ShowEditableSheetList$SheetListManager$1
  implements Runnable
{
    private final int to;
    private final int from;
    private final ShowEditableSheetList.SheetListManager manager;

    ShowEditableSheetList$SheetListManager$1(ShowEditableSheetList.SheetListManager manager, int from, int to)
    {
        this.manager = manager;
        this.from = from;
        this.to = to;
    }

    /**
     * Moves the sheet from position from to position to through the manager's editor.
     */
    public void run() {
      manager.editor.arrangeSheet(from, to);
    }
}
