/*
 * Shows a full-screen picker of country and phone codes. onCreateDialog inflates
 * ai_dialog_country_code, requires five views and wraps them in a DialogViewsBinding. It then sets
 * up the list with a CountryCodeAdapter, parses the phoneCode.json asset into allCodes and the
 * adapter, and wires the search box and back button. filterCodes narrows the adapter's items from
 * allCodes, so it needs onCreateDialog to have run first.
 */
package app.dialog2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import databinding.DialogViewsBinding;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import listener.CloseClickListener;
import com.selviro.ai.data.CountryCodeAndPhoneCode;
import com.selviro.aitrans.R;

import util.Logger;
import util.LoginUtils;
import app.misc.JsonUtils;
import app.ui.adapter.CountryCodeAdapter;
import app.ui.callback.DispatchingObserver;
import app.ui.callback.MultiCallback;
import app.util.AppUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class CountryCodeDialogFragment extends BaseDialogFragment
{

	/**
	 * Null until onCreateDialog builds it.
	 */
	public DialogViewsBinding binding;

	public CountryCodeDialogFragment()
	{
	}
	
	/**
	 * Created in onCreateDialog; filterCodes replaces its items on each call.
	 */
	public CountryCodeAdapter adapter;
	/**
	 * Holds the full parsed list so filtering always starts from every code, never from a previous
	 * result. It is null before onCreateDialog, and filterCodes would then throw.
	 */
	public List allCodes;
	public SearchTextListener listener;
	
	@Override
	public void onStart()
	{
		super.onStart();
		Dialog dialog = getDialog();
		if (dialog == null)
		{
			return;
		}

		final Window window = dialog.getWindow();
		if (window == null)
		{
			return;
		}

		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		final DisplayMetrics displayMetrics = new DisplayMetrics();
		final WindowManager windowManager = requireActivity().getWindowManager();
		final Display defaultDisplay = windowManager.getDefaultDisplay();
		defaultDisplay.getMetrics(displayMetrics);
		final WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.gravity = Gravity.BOTTOM;
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		// The height fills the screen here, while ChoosePhotoDialogFragment wraps its content.
		layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(layoutParams);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		final FragmentActivity hostActivity = requireActivity();
		final AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);

		final View contentView = requireActivity().getLayoutInflater().inflate(R.layout.ai_dialog_country_code, null, false);
		// As in the other dialogs, viewId tracks each lookup so the exception names the first
		// missing view; for example, a missing rv_code is reported as R.id.rv_code.
		int viewId = R.id.cl_title_bar;
		final ConstraintLayout titleBar = ((ConstraintLayout) Logger.findChildViewById(contentView, R.id.cl_title_bar));
		if(titleBar != null) {
			viewId = R.id.iv_back;
			final ImageView ivBack = ((ImageView) Logger.findChildViewById(contentView, R.id.iv_back));
			if(ivBack != null) {
				viewId = R.id.rv_code;
				final RecyclerView rvCode = ((RecyclerView) Logger.findChildViewById(contentView, R.id.rv_code));
				if(rvCode != null) {
					viewId = R.id.sv_search;
					final SearchView svSearch = ((SearchView) Logger.findChildViewById(contentView, R.id.sv_search));
					if(svSearch != null) {
						viewId = R.id.tv_title;
						final TextView tvTitle = ((TextView) Logger.findChildViewById(contentView, R.id.tv_title));
						if(tvTitle != null) {
							final FrameLayout root = (FrameLayout) contentView;
							// The lines below read the back button as binding.d, the list as
							// binding.e and the search box as binding.f, matching their casts.
							binding = new DialogViewsBinding(root, titleBar, ivBack, rvCode, svSearch, tvTitle, 3);
							((SearchView) binding.f).onActionViewExpanded();
							((SearchView) binding.f).clearFocus();
							// Its result is discarded; the call only throws IllegalStateException
							// if the fragment has no context.
							requireContext();
							final LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
							((RecyclerView) binding.e).setLayoutManager(layoutManager);
							final RecyclerView recyclerView = (RecyclerView) binding.e;
							final boolean chinese = LoginUtils.isChinese(requireContext());
							adapter = new CountryCodeAdapter(chinese);
							recyclerView.setAdapter(adapter);
							((SearchView) binding.f).setOnQueryTextListener(new MultiCallback(14, this));
							adapter.host = new DispatchingObserver(2, this);
							final Context context = requireContext();
							final StringBuilder json = new StringBuilder();
							// Try-with-resources closes the reader, stream reader and stream in
							// reverse order, even when reading fails.
							try (final InputStream stream = context.getAssets().open("phoneCode.json");
								final InputStreamReader streamReader = new InputStreamReader(stream);
								final BufferedReader reader = new BufferedReader(streamReader)) {
								// readLine strips line breaks, so the file's lines are joined into
								// one string with nothing between them.
								while (true) {
									String line = reader.readLine();
									if (line == null) break;
									json.append(line);
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
							// CountryCodeListType supplies the generic type, so the elements parse
							// as CountryCodeAndPhoneCode; the result goes both to allCodes and to
							// the adapter.
							final List codes = allCodes = (List) JsonUtils.fromJson(json.toString(), new CountryCodeListType().type);
							adapter.setItems(codes);
							((ImageView) binding.d).setOnClickListener(new CloseClickListener(9, this));
							builder.setView((FrameLayout) binding.root);
							final Dialog dialog = builder.create();
							dialog.setCanceledOnTouchOutside(true);
							dialog.getWindow().setDimAmount(0.4f);
							return dialog;
						}
					}
				}
			}
		}

		final String resourceName = contentView.getResources().getResourceName(viewId);
		throw new NullPointerException("Missing required view with ID: " + resourceName);
	}
	
	/**
	 * text must not be null, since the contains calls would throw, and every item's Chinese name,
	 * English name and phone code must be non-null. The Chinese name and phone code are matched
	 * case-sensitively and the English name case-insensitively; for example, "chi" matches "China"
	 * through "china".
	 */
	public static void filterCodes(CountryCodeDialogFragment fragment, String text) {
		List<CountryCodeAndPhoneCode> matches = new ArrayList();
		if (AppUtils.isEmpty(text)) {
			CountryCodeAdapter adapter = fragment.adapter;
			adapter.setItems(fragment.allCodes);
		}
		// An item is skipped only when all three tests fail, so it is added once even if several
		// fields match.
		for (final CountryCodeAndPhoneCode item : (List<CountryCodeAndPhoneCode>) fragment.allCodes) {
			// With empty text, every contains check is true, so matches ends up holding the full
			// list.
			if (!item.getChineseName().contains(text) &&
					!item.getEnglishName().toLowerCase().contains(text.toLowerCase()) &&
					!item.getPhoneCode().contains(text)) continue;
			matches.add(item);
		}
		// The adapter always ends up with the new matches list, including after the empty-text
		// reset above.
		fragment.adapter.setItems(matches);
	}
}
