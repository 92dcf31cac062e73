/*
 * Declares a manager's setup and teardown pair.
 */
package com.anti.security.mgr;

public interface IManager {
    void init();

    void destory();
}
