package app.user;

import com.selviro.ai.data.AIChatListItem;

import java.util.List;

import json.TypeHolder;

/**
 * Subclass keeps List<AIChatListItem> as a runtime type for JSON reading.
 */
class AIChatListRestoreToken extends TypeHolder<List<AIChatListItem>> {
}
