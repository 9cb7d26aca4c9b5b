/*
 * Renders a RecyclerView list in one of several modes fixed at construction: AI chat with image
 * replies, AI text chat, authorized devices, two speaker-based translation chats, languages, AI
 * roles, and simultaneous interpretation sessions and their records. getItemViewType splits the
 * chat modes into row type 1 or 2 by each item's role. onCreateViewHolder picks a layout from the
 * mode and that row type. onBindViewHolder casts the item to the mode's data class, fills the
 * views and attaches listeners carrying the adapter, the item and an action code. Submitted items
 * must match the mode's class, or those casts throw ClassCastException.
 */
package app.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import app.util.AppUtils;
import databinding.ItemRowBinding;
import databinding.ItemTransBBinding;
import com.selviro.ai.data.AIChatListItem;
import com.selviro.ai.data.AuthDeviceInfoListItem;
import com.selviro.ai.data.ChatListItem;
import com.selviro.ai.data.LanguageListItem;
import com.selviro.ai.data.SimulInterpInfoListItem;
import com.selviro.ai.data.SimulInterpListItem;
import com.selviro.ai.data.response.AIRole;
import com.selviro.aitrans.R;

import layouts.ItemAiRoleBinding;
import rows.ItemLanguageBinding;
import app.widget.support.Dispatcher;
import storage.ItemAiChatBBinding;
import util.Logger;
import views.ChatRowBinding;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Extends the raw ListAdapter, so getItem returns Object and every bind path casts it to the class
 * its mode expects; differences between submitted lists are computed by the ChatDiffCallback
 * chosen in the constructor.
 */
public final class ChatListAdapter extends ListAdapter {
    /**
     * Mode of the whole adapter, fixed for its lifetime; onCreateViewHolder takes a parameter of
     * the same name holding the row type, so there this field is read as this.viewType.
     */
    public final int viewType;
    /**
     * Callback object read by the click listeners when a click happens, not when a row is bound,
     * so assigning it after binding still takes effect; ItemActionListener passes it to
     * CallbackHelper.invoke.
     */
    public Object itemListener;


    // Each adapter mode uses its own diff callback variant
    public ChatListAdapter(int viewType) {
        // Maps the mode to a diff variant: modes 1, 2 and 3 keep their number, modes 4 to 8 are
        // shifted up by one, so mode 4 uses variant 5 and mode 8 uses variant 9, and mode 0 or any
        // other value uses variant 0. Variant 4 is never chosen here.
        super(new ChatDiffCallback(viewType == 1 ? 1 : viewType == 2 ? 2 : viewType == 3 ? 3 : viewType == 4 ? 5 : viewType == 5 ? 6 : viewType == 6 ? 7 : viewType == 7 ? 8 : viewType == 8 ? 9 : 0));
        this.viewType = viewType;
    }

    /**
     * Only chat modes 0, 1, 3 and 8 return more than one row type; every other mode returns 0, and
     * its holder is chosen from the mode alone.
     */
    @Override
    public int getItemViewType(int position) {
        switch (viewType) {
            case 0: {
                AIChatListItem itm = (AIChatListItem) getItem(position);
                // Role 1 gives row type 2, which gets the reply holder; any other role, say 0 or
                // 2, gives row type 1 and the prompt holder.
                return itm.getRole() != 1 ? 1 : 2;
            }
            case 1: {
                AIChatListItem itm = (AIChatListItem) getItem(position);
                return itm.getRole() != 1 ? 1 : 2;
            }
            case 3: {
                ChatListItem itm = (ChatListItem) getItem(position);
                // Role B gives row type 2 and the speaker B layout; every other enum constant
                // gives 1. A null role makes this switch throw NullPointerException.
                return switch (itm.getRole()) {
                    case B -> 2;
                    default -> 1;
                };
            }
            // Mode 8 has no case of its own in onCreateViewHolder or onBindViewHolder; it reaches
            // their default branch, which uses these row types to choose the voice speaker A or B
            // holder.
            case 8: {
                ChatListItem itm = (ChatListItem) getItem(position);
                return switch (itm.getRole()) {
                    case B -> 2;
                    default -> 1;
                };
            }
            default:
                return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Switches on the adapter's mode; the parameter viewType in this method is the row type
        // from getItemViewType.
        switch (this.viewType) {
            case 0: {
                if (viewType == 2) {
                    View root = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_ai_chat_image_b, parent, false);
                    // missingId is moved forward as each lookup succeeds, so the exception below
                    // names the first required child view that findChildViewById did not find.
                    int missingId = R.id.iv_role;
                    ImageView roleView = (ImageView) Logger.findChildViewById(root, R.id.iv_role);
                    if (roleView != null) {
                        missingId = R.id.iv_src;
                        ImageView srcImageView = (ImageView) Logger.findChildViewById(root, R.id.iv_src);
                        if (srcImageView != null) {
                            TextView srcView = (TextView) Logger.findChildViewById(root, R.id.tv_src);
                            if (srcView != null) {
                                // The binding holds the role icon, the reply image and the reply
                                // text; onBindViewHolder shows either its second view as the image
                                // or its third view as the text.
                                return new DrawReplyViewHolder(new ChatRowBinding((ConstraintLayout) root, roleView, srcImageView, srcView));
                            }
                            missingId = R.id.tv_src;
                        }
                    }
                    // Reached only when a lookup fails; the message ends with the full name from
                    // getResourceName, in package:id/name form, ending in id/tv_src when only the
                    // text view is absent.
                    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
                }
                // Row type 1, and any row type other than 2, gets the prompt holder inflated
                // through ChatRowBinding.inflate.
                return new DrawPromptViewHolder(ChatRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent));
            }
            case 1: {
                // Text chat replies need the role icon and tv_src; a missing iv_role is reported
                // before tv_src is looked up.
                if (viewType == 2) {
                    View root = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_ai_chat_b, parent, false);
                    int missingId = R.id.iv_role;
                    ImageView roleView = (ImageView) Logger.findChildViewById(root, R.id.iv_role);
                    if (roleView != null) {
                        TextView srcView = (TextView) Logger.findChildViewById(root, R.id.tv_src);
                        if (srcView != null) {
                            return new ChatReplyViewHolder(new ItemAiChatBBinding((ConstraintLayout) root, roleView, srcView));
                        }
                        missingId = R.id.tv_src;
                    }
                    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
                }
                return new ChatPromptViewHolder(ChatRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent));
            }
            // Device rows have a single layout, so the row type is not checked. The six children
            // are looked up in order, and the first missing one is named in the exception.
            case 2: {
                View root = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.ai_item_device_auth_info, parent, false);
                int missingId = R.id.cl_device_activation;
                ConstraintLayout activationLayout = (ConstraintLayout) Logger.findChildViewById(root, R.id.cl_device_activation);
                if (activationLayout != null) {
                    missingId = R.id.iv_vip_bg;
                    ImageView vipBgView = (ImageView) Logger.findChildViewById(root, R.id.iv_vip_bg);
                    if (vipBgView != null) {
                        missingId = R.id.tv_activation_status;
                        TextView statusView = (TextView) Logger.findChildViewById(root, R.id.tv_activation_status);
                        if (statusView != null) {
                            missingId = R.id.tv_device_mac;
                            TextView macView = (TextView) Logger.findChildViewById(root, R.id.tv_device_mac);
                            if (macView != null) {
                                missingId = R.id.tv_device_name;
                                TextView nameView = (TextView) Logger.findChildViewById(root, R.id.tv_device_name);
                                if (nameView != null) {
                                    missingId = R.id.tv_validity;
                                    TextView validityView = (TextView) Logger.findChildViewById(root, R.id.tv_validity);
                                    if (validityView != null) {
                                        // onBindViewHolder later writes name, MAC, status and
                                        // validity into this binding's g, f, d and h fields.
                                        return new DeviceAuthInfoViewHolder(new ItemRowBinding((ConstraintLayout) root, activationLayout, vipBgView, statusView, macView,
                                                nameView, validityView));
                                    }
                                }
                            }
                        }
                    }
                }
                throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
            }
            case 3: {
                // Row type 2 gets the speaker B layout from ItemTransBBinding; row type 1, or any
                // other, gets speaker A from ItemRowBinding.inflateTransA.
                return (viewType == 2) ?
                        new ConvSpeakerBViewHolder(ItemTransBBinding.inflate(LayoutInflater.from(parent.getContext()), parent)) :
                        new ConvSpeakerAViewHolder(ItemRowBinding.inflateTransA(LayoutInflater.from(parent.getContext()), parent));
            }
            // The root is cast to LinearLayout, so the layout's top view must be one, or the cast
            // throws ClassCastException.
            case 4: {
                View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_language, parent, false);
                int missingId = R.id.iv_area;
                ImageView areaView = (ImageView) Logger.findChildViewById(root, R.id.iv_area);
                if (areaView != null) {
                    missingId = R.id.tv_language;
                    TextView languageView = (TextView) Logger.findChildViewById(root, R.id.tv_language);
                    if (languageView != null) {
                        return new LanguageViewHolder(new ItemLanguageBinding((LinearLayout) root, areaView, languageView));
                    }
                }
                throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
            }
            // Role rows need iv_image and then tv_title; the first one missing is reported.
            case 5: {
                View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ai_role, parent, false);
                int missingId = R.id.iv_image;
                ImageView imageView = (ImageView) Logger.findChildViewById(root, R.id.iv_image);
                if (imageView != null) {
                    missingId = R.id.tv_title;
                    TextView titleView = (TextView) Logger.findChildViewById(root, R.id.tv_title);
                    if (titleView != null) {
                        return new AiRoleViewHolder(new ItemAiRoleBinding((ConstraintLayout) root, imageView, titleView));
                    }
                }
                throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
            }
            // Session rows need only tv_time; onBindViewHolder writes the end time to the
            // binding's secondary view and sets the click listener on its primary view.
            case 6: {
                View root = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.ai_item_simul_interp_info, parent, false);
                TextView timeView = (TextView) Logger.findChildViewById(root, R.id.tv_time);
                if (timeView == null) {
                    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.tv_time)));
                }
                return new SimulInterpInfoViewHolder(new Dispatcher((LinearLayout) root, timeView, 12));
            }
            case 7: {
                View root = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.ai_item_simul_interp, parent, false);
                // missingId starts at tv_time because that ID is still pending when tv_src is
                // found but tv_time is not; the else branch switches it to tv_src when tv_src
                // itself is absent.
                int missingId = R.id.tv_time;
                TextView srcView = (TextView) Logger.findChildViewById(root, R.id.tv_src);
                if (srcView != null) {
                    TextView timeView = (TextView) Logger.findChildViewById(root, R.id.tv_time);
                    if (timeView != null) {
                        missingId = R.id.tv_trans;
                        TextView transView = (TextView) Logger.findChildViewById(root, R.id.tv_trans);
                        if (transView != null) {
                            // onBindViewHolder writes the relative time to second, the source text
                            // to first and the translation to third.
                            return new SimulInterpItemViewHolder(new ChatRowBinding((LinearLayout) root, srcView, timeView, transView));
                        }
                    }
                } else {
                    missingId = R.id.tv_src;
                }
                throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
            }
            // Mode 8 and any mode value without its own case, such as 9 or -1, land here and get
            // the voice speaker layouts, chosen by the same row-type rule as mode 3.
            default:
                return (viewType == 2) ?
                        new VoiceSpeakerBViewHolder(ItemTransBBinding.inflate(LayoutInflater.from(parent.getContext()), parent)) :
                        new VoiceSpeakerAViewHolder(ItemRowBinding.inflateTransA(LayoutInflater.from(parent.getContext()), parent));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each branch casts the item to its mode's class and the holder to the class created for
        // the same mode and row type.
        switch (viewType) {
            case 0: {
                // Row type is recomputed from the item at this position, so it matches the type
                // RecyclerView used when it supplied this holder.
                int itemViewType = getItemViewType(position);
                AIChatListItem itm = (AIChatListItem) getItem(position);
                String trans = itm.getMsg();
                if (itemViewType == 2) {
                    DrawReplyViewHolder h = (DrawReplyViewHolder) holder;
                    String imgFilePath = itm.getFilePath();
                    // Both views' visibility is set on every bind because holders are recycled: a
                    // holder that last showed an image must hide it again when reused for a text
                    // reply, and the reverse.
                    if (AppUtils.isEmpty(imgFilePath)) {
                        ((TextView) h.binding.third).setVisibility(View.VISIBLE);
                        ((ImageView) h.binding.second).setVisibility(View.GONE);

                        ((TextView) h.binding.third).setText(trans);
                    } else {
                        ((TextView) h.binding.third).setVisibility(View.GONE);
                        ((ImageView) h.binding.second).setVisibility(View.VISIBLE);
                        ((ImageView) h.binding.second).setImageURI(Uri.fromFile(new File(imgFilePath)));
                    }
                    // Reply rows pass code 0 and prompt rows code 1 to ChatItemClickListener; only
                    // reply rows also get a long-click listener.
                    ChatItemClickListener openListener = new ChatItemClickListener(this, itm, 0);
                    h.binding.getRoot().setOnClickListener(openListener);

                    ChatItemLongClickListener saveListener = new ChatItemLongClickListener(this, itm);
                    h.binding.getRoot().setOnLongClickListener(saveListener);
                } else {
                    DrawPromptViewHolder h = (DrawPromptViewHolder) holder;
                    ((TextView) h.binding.third).setText(trans);
                    ChatItemClickListener listener = new ChatItemClickListener(this, itm, 1);
                    h.binding.getRoot().setOnClickListener(listener);
                }
            }
            break;
            case 1: {
                int itemViewType = getItemViewType(position);
                AIChatListItem itm = (AIChatListItem) getItem(position);
                if (itemViewType == 2) {
                    ChatReplyViewHolder h = (ChatReplyViewHolder) holder;
                    ((TextView) h.binding.tvSrc).setText(itm.getMsg());
                    // ItemActionListener gets code 0 for replies and 1 for prompts; on click it
                    // reads adapter.itemListener as it is at that moment.
                    ItemActionListener listener = new ItemActionListener(this, itm, 0);
                    ((ConstraintLayout) h.binding.root).setOnClickListener(listener);
                } else {
                    ChatPromptViewHolder h = (ChatPromptViewHolder) holder;
                    ((TextView) h.binding.third).setText(itm.getMsg());
                    ItemActionListener listener = new ItemActionListener(this, itm, 1);
                    h.binding.getRoot().setOnClickListener(listener);
                }
            }
            break;
            case 2: {
                // Device rows have no row types, so no getItemViewType call is made here.
                DeviceAuthInfoViewHolder h = (DeviceAuthInfoViewHolder) holder;
                AuthDeviceInfoListItem itm = (AuthDeviceInfoListItem) getItem(position);
                // The row's context supplies the format strings and the colors.
                Context context = h.binding.getRoot().getContext();
                ((TextView) h.binding.g).setText(itm.getName());
                ((TextView) h.binding.f).setText(String.format(context.getString(R.string.mac_format), itm.getMac()));

                // The status word, activated or expired, is inserted into activation_format; the
                // same word is then searched for in the result so that it can be colored.
                String activatedText = String.format(
                        context.getString(R.string.activation_format),
                        itm.isActivation() ? context.getString(R.string.activated) : context.getString(R.string.expired)
                );
                // keyword must be the exact string inserted above, or the search below finds
                // nothing and the status text stays uncolored.
                String keyword = itm.isActivation() ? context.getString(R.string.activated) : context.getString(R.string.expired);
                // Color follows isActivation: ai_color_activated when true, ai_color_expired when
                // false.
                int color;
                if (itm.isActivation()) {
                    color = context.getColor(R.color.ai_color_activated);
                } else {
                    color = context.getColor(R.color.ai_color_expired);
                }
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(activatedText);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
                // Matching ignores case, so a keyword of activated also matches Activated.
                Pattern pattern = Pattern.compile(keyword, Pattern.CASE_INSENSITIVE);
                Matcher matcher = pattern.matcher(activatedText);

                // Highlight the activation status inside the formatted text
                while (matcher.find()) {
                    // Offsets from matching activatedText are valid in the builder because the
                    // builder was created from that same string and not edited since.
                    int start = matcher.start();
                    int end = matcher.end();
                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the range
                    // from taking the color.
                    spannableStringBuilder.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                ((TextView) h.binding.d).setText(spannableStringBuilder);

                ((TextView) h.binding.h).setText(String.format(
                        context.getString(R.string.validity_format),
                        itm.isPermanent() ? context.getString(R.string.permanent) : itm.getValidity()
                ));

                // MultiClickListener codes per mode: 0 for devices, 2 for languages, 3 for roles,
                // 4 for sessions, 5 for interpretation records.
                MultiClickListener listener = new MultiClickListener(this, 0, itm);
                h.binding.getRoot().setOnClickListener(listener);
            }
            break;
            case 3: {
                int itemViewType = getItemViewType(position);
                ChatListItem itm = (ChatListItem) getItem(position);
                if (itemViewType == 2) {
                    ConvSpeakerBViewHolder h = (ConvSpeakerBViewHolder) holder;
                    ((TextView) h.binding.tvSrc).setText(itm.getSrc());
                    ((TextView) h.binding.tvTrans).setText(itm.getTrans());
                    // Exactly one of the playing animation and the play icon is visible, from
                    // isPlaying; INVISIBLE rather than GONE keeps the hidden one's space, so the
                    // row does not shift when playback toggles.
                    View playingView = (LottieAnimationView) h.binding.lavPlaying;
                    playingView.setVisibility(itm.isPlaying() ? View.VISIBLE : View.INVISIBLE);
                    ImageView playView = (ImageView) h.binding.ivPlay;
                    playView.setVisibility(itm.isPlaying() ? View.INVISIBLE : View.VISIBLE);
                    // Speaker B rows use code 0 on the play icon and 1 on the playing animation;
                    // speaker A rows below use 2 and 3, so one listener class can tell the four
                    // taps apart.
                    ConvChatItemClickListener playListener = new ConvChatItemClickListener(this, itm, 0);
                    playView.setOnClickListener(playListener);

                    ConvChatItemClickListener stopListener = new ConvChatItemClickListener(this, itm, 1);
                    playingView.setOnClickListener(stopListener);
                } else {
                    // Speaker A holders use the ItemRowBinding fields d and h for source and
                    // translation text, f for the playing animation and e for the play icon.
                    ConvSpeakerAViewHolder h = (ConvSpeakerAViewHolder) holder;
                    ((TextView) h.binding.d).setText(itm.getSrc());
                    ((TextView) h.binding.h).setText(itm.getTrans());
                    View playingView = (LottieAnimationView) h.binding.f;
                    playingView.setVisibility(itm.isPlaying() ? View.VISIBLE : View.INVISIBLE);
                    ImageView playView = (ImageView) h.binding.e;
                    playView.setVisibility(itm.isPlaying() ? View.INVISIBLE : View.VISIBLE);
                    ConvChatItemClickListener playListener = new ConvChatItemClickListener(this, itm, 2);
                    playView.setOnClickListener(playListener);

                    ConvChatItemClickListener stopListener = new ConvChatItemClickListener(this, itm, 3);
                    playingView.setOnClickListener(stopListener);
                }
            }
            break;
            case 4: {
                LanguageViewHolder h = (LanguageViewHolder) holder;
                LanguageListItem itm = (LanguageListItem) getItem(position);
                ((ImageView) h.binding.ivArea).setImageResource(itm.getAreaImageResId());
                // Text comes from a string resource ID, and the selected language is drawn in
                // ai_primary_color, others in ai_text_color; the color is set on every bind so
                // recycled rows drop an earlier selection.
                Context context = ((TextView) h.binding.tvLanguage).getContext();
                TextView languageView = (TextView) h.binding.tvLanguage;
                languageView.setText(itm.getLangNameResId());
                languageView.setTextColor(context.getColor(itm.getIsSelect() ? R.color.ai_primary_color : R.color.ai_text_color));
                MultiClickListener listener = new MultiClickListener(this, 2, itm);
                ((LinearLayout) h.binding.root).setOnClickListener(listener);
            }
            break;
            case 5: {
                AiRoleViewHolder h = (AiRoleViewHolder) holder;
                // Role items are AIRole response objects; title and image both come from resource
                // IDs.
                AIRole itm = (AIRole) getItem(position);
                ((TextView) h.binding.tvTitle).setText(itm.getTitleResId());
                ((ImageView) h.binding.ivImage).setImageResource(itm.getImageResId());
                MultiClickListener listener = new MultiClickListener(this, 3, itm);
                h.binding.getRoot().setOnClickListener(listener);
            }
            break;
            case 6: {
                SimulInterpInfoListItem itm = (SimulInterpInfoListItem) getItem(position);
                SimulInterpInfoViewHolder h = (SimulInterpInfoViewHolder) holder;
                // A new formatter is built on each bind; getEndTime is treated as milliseconds
                // since the epoch, as Date(long) requires, and printed in the device's default
                // locale and time zone.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                ((TextView) h.binding.secondary).setText(dateFormat.format(new Date(itm.getEndTime())));

                MultiClickListener listener = new MultiClickListener(this, 4, itm);
                ((LinearLayout) h.binding.primary).setOnClickListener(listener);
            }
            break;
            case 7: {
                SimulInterpListItem itm = (SimulInterpListItem) getItem(position);
                // Times are shown relative to the first item in the list. For example, with a
                // first time of 5000 and a row time of 12000, 7000 is passed to
                // AppUtils.formatTime, and the first row itself gets 0. Reordering or removing the
                // first item shifts every row's value.
                SimulInterpListItem start = (SimulInterpListItem) getItem(0);
                SimulInterpItemViewHolder h = (SimulInterpItemViewHolder) holder;
                ((TextView) h.binding.second).setText(AppUtils.formatTime(itm.getTime() - start.getTime()));
                ((TextView) h.binding.first).setText(itm.getSrc());
                ((TextView) h.binding.third).setText(itm.getTran());
                MultiClickListener listener = new MultiClickListener(this, 5, itm);
                ((LinearLayout) h.binding.root).setOnClickListener(listener);
            }
            break;
            default: {
                // Voice mode, including mode 8: same role split as mode 3, but both speaker
                // layouts also get the image_ai_anime role picture.
                int itemViewType = getItemViewType(position);
                ChatListItem itm = (ChatListItem) getItem(position);
                if (itemViewType == 2) {
                    VoiceSpeakerBViewHolder h = (VoiceSpeakerBViewHolder) holder;
                    ((ImageView) h.binding.ivRole).setImageResource(R.drawable.image_ai_anime);

                    ((TextView) h.binding.tvSrc).setText(itm.getSrc());
                    ((TextView) h.binding.tvTrans).setText(itm.getTrans());
                    View playingView = (LottieAnimationView) h.binding.lavPlaying;
                    // Same play and animation visibility rule as mode 3; both views are set on
                    // each bind since holders are recycled.
                    playingView.setVisibility(itm.isPlaying() ? View.VISIBLE : View.INVISIBLE);
                    ImageView playView = (ImageView) h.binding.ivPlay;
                    playView.setVisibility(itm.isPlaying() ? View.INVISIBLE : View.VISIBLE);
                    // ChatItemActionListener uses the same codes as mode 3: 0 and 1 for type 2
                    // rows, 2 and 3 for type 1.
                    ChatItemActionListener playListener = new ChatItemActionListener(this, itm, 0);
                    playView.setOnClickListener(playListener);

                    ChatItemActionListener stopListener = new ChatItemActionListener(this, itm, 1);
                    playingView.setOnClickListener(stopListener);
                } else {
                    // Speaker A here shares mode 3's ItemRowBinding fields, plus g for the role
                    // image.
                    VoiceSpeakerAViewHolder h = (VoiceSpeakerAViewHolder) holder;
                    ((ImageView) h.binding.g).setImageResource(R.drawable.image_ai_anime);
                    ((TextView) h.binding.d).setText(itm.getSrc());
                    ((TextView) h.binding.h).setText(itm.getTrans());
                    View playingView = (LottieAnimationView) h.binding.f;
                    playingView.setVisibility(itm.isPlaying() ? View.VISIBLE : View.INVISIBLE);
                    ImageView playView = (ImageView) h.binding.e;
                    playView.setVisibility(itm.isPlaying() ? View.INVISIBLE : View.VISIBLE);
                    ChatItemActionListener playListener = new ChatItemActionListener(this, itm, 2);
                    playView.setOnClickListener(playListener);

                    ChatItemActionListener stopListener = new ChatItemActionListener(this, itm, 3);
                    playingView.setOnClickListener(stopListener);
                }
            }
            break;
        }
    }
}
