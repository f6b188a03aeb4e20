package com.lanbeto.platform;

/**
 * Holds an out parameter of an IDL call.
 * <p>
 * The callee fills the value and the caller reads it after the call.
 *
 * @param <T> the type of the value.
 */
public class OutParameter<T>
{
    /**
     * The value set by the callee.
     */
    public T value;
}
