package com.ralnevio.documentreader.api;

/** The chip's password-management step of the running read: its status, and whether the read is to be cut off. */
public final class PasswordManagementState {
    public int status;
    public boolean interruptRequested;
}
