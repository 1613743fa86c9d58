package com.rx.security.domain;

/**
 * Stand-in for the sign-in module's user, which is not part of this program: the members its callers read.
 */
public interface IUser {
    String getBankOrgID();

    String getUserID();

    String getUserName();
}
