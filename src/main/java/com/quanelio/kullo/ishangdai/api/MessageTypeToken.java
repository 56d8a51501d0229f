/*
 * Supplies the MyMessage type that RecommendFriendListener passes to Gson when it parses
 * data_single.
 */
package com.quanelio.kullo.ishangdai.api;

import com.google.gson.reflect.TypeToken;
import com.quanelio.kullo.ishangdai.bean.MyMessage;

class MessageTypeToken extends TypeToken<MyMessage> {
    MessageTypeToken(RecommendFriendListener listener) {
        super();
    }
}
