package com.lanbeto.platform.annotation;

/**
 * Marks a class whose instances are managed.
 */
public @interface Managed
{
}
