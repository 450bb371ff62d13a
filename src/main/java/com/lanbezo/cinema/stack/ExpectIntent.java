/*
 * A StackIntent that also carries a stack of pages to open before the target, each one a
 * StackIntent. The stack is held in memory and, when it is empty, is looked up in the wrapped
 * Intent's extras.
 */
package com.lanbezo.cinema.stack;

import android.content.Intent;

import java.util.Stack;

/**
 * 打开多个页面的意图，这个意图包含了两层意思
 * 1、打开指定的页面
 * 2、打开指定的页面之前所应该先打开的页面（比如有的页面不只是需要前一个页面，可能需要N个页面数据才能完成其业务）
 * 目前只适用于 同一进程内多个页面交互同步进行。（不支持跨进程）
 */
public class ExpectIntent extends StackIntent {

    public static String EXPECT_INTENT = "expect_intent";
    private Stack<StackIntent> mExpectStack = new Stack<>();


    public ExpectIntent(Intent intent, int requestCode, Stack<StackIntent> expectStack) {
        super(intent, requestCode);
        mExpectStack = expectStack;
    }

    public ExpectIntent(Intent intent, Stack<StackIntent> expectStack) {
        super(intent);
        mExpectStack = expectStack;
    }

    /**
     * 获取ExpectIntent
     *
     * @param target 要打开的目标页面
     * @param expect 依次填写，先打的在前，后打的在后
     */
    public static ExpectIntent getInstance(Class<?> target, Class<?>... expect) {
        Stack<StackIntent> expectStack = new Stack<>();
        // Walking expect backwards pushes the first listed page last, which puts it on top.
        // getInstance(T, A, B) builds [B, A], and popping yields A, then B, before T.
        for (int i = expect.length - 1; i >= 0; i--) {
            Intent intent = new Intent();
            intent.setClassName("com.lanbezo.cinema", target.getName());
            expectStack.add(StackIntent.getInstance(expect[i]));
        }
        Intent intent = new Intent();
        intent.setClassName("com.lanbezo.cinema", target.getName());
        return new ExpectIntent(intent, expectStack);
    }

    public Stack<StackIntent> getExpectStack() {
        // An empty in-memory stack falls back to the serialized one under EXPECT_INTENT; a missing
        // extra leaves the empty stack in place.
        if (mExpectStack.size() == 0) {
            Stack<StackIntent> stored = (Stack<StackIntent>) mIntent.getSerializableExtra(EXPECT_INTENT);
            if (stored != null) {
                mExpectStack = stored;
            }
        }
        return mExpectStack;
    }

    private void setExpectStack(Stack<StackIntent> expectStack) {
        mIntent.putExtra(EXPECT_INTENT, expectStack);
    }

}
