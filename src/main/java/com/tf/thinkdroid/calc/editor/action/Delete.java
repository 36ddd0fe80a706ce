package com.tf.thinkdroid.calc.editor.action;

/**
 * Abstract common parent of DeleteCells, DeleteColumn and DeleteRow; everything it has comes from
 * InsertOrDelete.
 */
public abstract class Delete extends InsertOrDelete {

}
