// Stand-in for the chat21 Android SDK (not served): a chat user.
package org.chat21.android.core.users.models;

import java.io.Serializable;

public interface IChatUser extends Serializable {
    String getId();
}
