/*
 * A single shared handle with no state or behaviour; the first use of DEFAULT loads the class and
 * creates it.
 */
package unnamed;

/**
 * The default dispatcher's handle (kotlinx.coroutines' Dispatchers.Default), read once so the
 * shared pools are set up; nothing is dispatched on it here.
 */
public final class InterfaceHolder {

    /** The default dispatcher. */
    public static final InterfaceHolder DEFAULT = new InterfaceHolder();

    /**
     * Private, so DEFAULT stays the only instance.
     */
    private InterfaceHolder() {
    }
}
