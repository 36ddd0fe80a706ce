/*
 * A growable last-in-first-out stack of primitive ints, backed by an array that doubles when full.
 * depth counts the live entries, which sit in stack[0..depth-1], so the top is stack[depth-1].
 */
package com.tf.thinkdroid.calc.util;

public class IntStack {
    private int stack[];
    private int depth;

    public IntStack() {
        this(16);
    }

    public IntStack(int initialCapacity) {
        stack = new int[initialCapacity];
    }

    private void resizeStack(int i) {
        int[] earr = new int[i];
        System.arraycopy(stack, 0, earr, 0, depth);
        stack = earr;
    }
    
    public int getSize() {
        return depth;
    }

    public boolean isEmpty() {
        return getSize() <= 0;
    }

    public int pop() {
        if (depth <= 0)
            throw new IllegalStateException("The stack is empty");
        return stack[--depth];
    }

    public void push(int i) {
        // When full, capacity doubles (16 becomes 32). Math.max lifts a zero capacity to 1, since
        // 0 << 1 is still 0.
        if (depth >= stack.length)
            resizeStack(Math.max(1, stack.length << 1));
        stack[depth++] = i;
    }
    
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append('{');
        if(depth > 0) {
            sb.append(stack[0]);
            for (int i = 1; i < depth; i++){
                sb.append(',').append(stack[i]);
            }
        }
        sb.append('}');
        return sb.toString();
    }
}
