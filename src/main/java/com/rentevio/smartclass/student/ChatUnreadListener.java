/*
 * Callback reporting a new unread count for a student client and a user type.
 */
package com.rentevio.smartclass.student;

public interface ChatUnreadListener {
    void onUnreadChanged(StudentClient client, int userType, int count);
}
