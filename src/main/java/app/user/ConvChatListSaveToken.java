/*
 * Supplies the List<ChatListItem> runtime type for writing the conversation translation cache.
 */
package app.user;

import com.selviro.ai.data.ChatListItem;

import java.util.List;

import json.TypeHolder;

class ConvChatListSaveToken extends TypeHolder<List<ChatListItem>> {
}
