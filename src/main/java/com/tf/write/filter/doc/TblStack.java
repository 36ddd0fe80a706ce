/*
 * Stack of TableInfo for nested tables; the constructor pushes one so that peek works at once.
 */
package com.tf.write.filter.doc;

import java.util.Stack;

/**
 * nested table Stack
 *        
 */
public class TblStack {

    private Stack _stack = new Stack();

    public TblStack() {
        push(new TableInfo());
    }

    public void push(TableInfo info) {
        _stack.push(info);
    }

    public TableInfo peek() {
        return (TableInfo) _stack.peek();
    }

    public TableInfo pop() {
        return (TableInfo) _stack.pop();
    }
}
