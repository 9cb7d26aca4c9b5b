/*
 * Tells a RecyclerView diff which rows are the same item and whether their contents changed, for
 * several list kinds chosen by one int given to the constructor. areItemsTheSame casts both
 * objects to the class that this int implies and compares a key through compareSid, compareId or a
 * direct field check. areContentsTheSame treats only type 1 rows as possibly unchanged and reports
 * every other row as changed.
 */
package app.ui.adapter;

import androidx.recyclerview.widget.DiffUtil;

import com.selviro.ai.data.AIChatListItem;
import com.selviro.ai.data.ChatListItem;
import com.selviro.ai.data.CountryCodeAndPhoneCode;
import com.selviro.ai.data.SimulInterpInfoListItem;
import com.selviro.ai.data.SimulInterpListItem;

public final class ChatDiffCallback extends DiffUtil.ItemCallback<Object> {
    /**
     * Fixed for each instance, and a list must hold only objects of the class this value expects,
     * or the casts below throw ClassCastException.
     */
    public final int comparisonType;

    public ChatDiffCallback(int comparisonType) {
        this.comparisonType = comparisonType;
    }

    // Whether both objects stand for the same item.
    @Override
    public final boolean areItemsTheSame(Object o1, Object o2) {
        switch (this.comparisonType) {
            case 0:
            case 1:
                return compareSid((AIChatListItem) o1, (AIChatListItem) o2);
            case 2:
            case 5:
            case 6:
                // Types 2, 5 and 6 never match, so every row in those lists is treated as removed
                // and reinserted on each update.
                return false;
            case 3:
                return compareId((ChatListItem) o1, (ChatListItem) o2);
            case 4:
                return ((CountryCodeAndPhoneCode) o1).getPhoneCode().equals(((CountryCodeAndPhoneCode) o2).getPhoneCode());
            case 7:
                SimulInterpInfoListItem item1 = (SimulInterpInfoListItem) o1;
                SimulInterpInfoListItem item2 = (SimulInterpInfoListItem) o2;
                return item1.getId() == item2.getId();
            case 8:
                SimulInterpListItem item3 = (SimulInterpListItem) o1;
                SimulInterpListItem item4 = (SimulInterpListItem) o2;
                return item3.getId() == item4.getId();
            default:
                return compareId((ChatListItem) o1, (ChatListItem) o2);
        }
    }

    // Whether the contents of both items are unchanged.
    @Override
    public final boolean areContentsTheSame(Object o1, Object o2) {
        boolean z = false;
        switch (this.comparisonType) {
            case 0:
            case 1:
                AIChatListItem item1 = (AIChatListItem) o1;
                AIChatListItem item2 = (AIChatListItem) o2;
                // Type 0 always reports changed contents, so matching rows are bound again every
                // time; type 1 counts a row as unchanged only when getMsg() is equal on both
                // items.
                switch (this.comparisonType) {
                    case 0:
                        return false;
                    default:
                        if (item1.getMsg().equals(item2.getMsg())) {
                            z = true;
                        }
                        return z;
                }
            default:
                return false;
        }
    }

    /**
     * Compares getId() with equals in the same way for every type, so item1's id must not be null
     * or the call throws NullPointerException.
     */
    public final boolean compareId(ChatListItem item1, ChatListItem item2) {
        switch (this.comparisonType) {
            case 3:
                return item1.getId().equals(item2.getId());
            default:
                return item1.getId().equals(item2.getId());
        }
    }

    public final boolean compareSid(AIChatListItem item1, AIChatListItem item2) {
        switch (this.comparisonType) {
            case 0:
                return item1.getSid().equals(item2.getSid());
            default:
                return item1.getSid().equals(item2.getSid());
        }
    }
}
