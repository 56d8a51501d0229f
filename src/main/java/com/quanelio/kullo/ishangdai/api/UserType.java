/*
 * Gson type token for User, which LoginListener uses to decode data_single.
 */
package com.quanelio.kullo.ishangdai.api;

import com.google.gson.reflect.TypeToken;
import com.quanelio.kullo.ishangdai.bean.User;

class UserType extends TypeToken<User> {

    final LoginListener owner;

    UserType(final LoginListener owner) {
        this.owner = owner;
    }
}
