package com.rx.security;

import com.rx.framework.action.ActionContext;
import com.rx.security.domain.IUser;

import javax.servlet.http.HttpSession;

/**
 * Stand-in for the sign-in module, which is not part of this program and is not rebuilt here:
 * the current user is the IUser kept in the session under USER_KEY, or null when nobody is signed in.
 * Nothing in this program signs a user in.
 */
public class SecurityManager {
    public static final String USER_KEY = "com.rx.security.User";

    private HttpSession session;

    public SecurityManager() {
        ActionContext context = ActionContext.getActionContext();
        if (context != null && context.getRequest() != null)
            session = context.getRequest().getSession();
    }

    public SecurityManager(HttpSession session) {
        this.session = session;
    }

    public IUser currentUser() {
        if (session == null)
            return null;
        return (IUser) session.getAttribute(USER_KEY);
    }
}
