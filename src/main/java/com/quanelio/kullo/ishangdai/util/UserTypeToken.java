/*
 * Gives Gson the User type as a Type object, for deserialising stored JSON.
 */
package com.quanelio.kullo.ishangdai.util;

import com.google.gson.reflect.TypeToken;
import com.quanelio.kullo.ishangdai.bean.User;

class UserTypeToken extends TypeToken<User> {
    final UserStorage owner;

    UserTypeToken(UserStorage owner) {
        super();
        this.owner = owner;
    }
}
