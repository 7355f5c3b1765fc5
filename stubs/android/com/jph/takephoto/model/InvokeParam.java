// Stand-in for the TakePhoto library (com.jph.takephoto), written from this app's callers.
package com.jph.takephoto.model;

import java.lang.reflect.Method;

/**
 * One call on TakePhoto held back for a permission check: the object it goes to, the method and its
 * arguments.
 */
public class InvokeParam {
    private final Object target;
    private final Method method;
    private final Object[] args;

    public InvokeParam(Object target, Method method, Object[] args) {
        this.target = target;
        this.method = method;
        this.args = args;
    }

    public Object getTarget() {
        return target;
    }

    public Method getMethod() {
        return method;
    }

    public Object[] getArgs() {
        return args;
    }
}
