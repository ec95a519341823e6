/*
 * Shows a bottom-anchored dialog that lists the DetailsItem entries of a DetailsDialogData. It
 * keeps their selected flags in line with the show type: a horizontal grid for single or multiple
 * select, a vertical checked list for multiple list. Each change is written into the items,
 * refreshed in the adapter and reported at once to an OnDetailsItemSelectListener, so Done only
 * closes the dialog. An item with children opens a nested instance of this class as a child
 * fragment, with this dialog as its listener. The nested dialog's changes come back through
 * onDetailsItemSelect and onResetItemSelect, which update the parent item and pass it upward. The
 * data and its flags are saved across re-creation.
 */
package app.dalnoria.skincare.fragment.skins.details;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dalnoria.skincare.R;
import app.dalnoria.skincare.adapter.DetailsAdapter;
import app.dalnoria.skincare.model.DetailsDialogData;
import app.dalnoria.skincare.model.DetailsItem;
import app.dalnoria.skincare.util.LocaleUtil;

import com.google.firebase.analytics.FirebaseAnalytics;

public class DetailsSelectFragment extends DialogFragment implements View.OnClickListener, DetailsAdapter.OnUserDetailsItemClickListener, OnDetailsItemSelectListener {

    private RecyclerView rvItems;
    private DetailsAdapter adapter;
    private Button btDone;
    private Button btReset;
    private TextView tvTitle;
    /**
     * Receives every selection change; when it is null both buttons are inert, although item
     * clicks still change the flags.
     */
    private OnDetailsItemSelectListener listener;
    /**
     * Dialog content whose item flags are edited in place; it is restored from saved state before
     * the arguments are consulted.
     */
    private DetailsDialogData data;
    /**
     * As with the age picker, the listener is kept only in a field; after a system re-creation
     * onCreate takes the fragment that showed this one, which is always the listener.
     */
    public static DetailsSelectFragment newInstance(DetailsDialogData data, OnDetailsItemSelectListener listener) {
        DetailsSelectFragment fragment = new DetailsSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        fragment.setArguments(bundle);
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A re-created fragment finds its listener in the parent fragment; for a nested dialog,
        // that parent is the dialog that opened it.
        if (listener == null && getParentFragment() instanceof OnDetailsItemSelectListener)
            listener = (OnDetailsItemSelectListener) getParentFragment();
        setStyle(STYLE_NO_FRAME, R.style.FullScreenDialogStyle);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (getActivity() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("name", "details_select");
            // Logs "-1" as the type when data is null.
            bundle.putString("details_type", data != null ? "" + data.getDetailsType() : "-1");
            FirebaseAnalytics.getInstance(getActivity()).logEvent("hide_popup", bundle);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View dialogView = View.inflate(getActivity(), R.layout.details_select_dialog, null);
        tvTitle = dialogView.findViewById(R.id.tv_title);
        btDone = dialogView.findViewById(R.id.bt_done);
        btReset = dialogView.findViewById(R.id.bt_reset);
        rvItems = dialogView.findViewById(R.id.rv_details);
        btReset.setOnClickListener(this);
        btDone.setOnClickListener(this);
        btReset.setText(LocaleUtil.getString("clear"));
        btDone.setText(LocaleUtil.getString("done"));
        // Saved state comes first because it carries the selections made before re-creation, while
        // the arguments hold the data as passed to newInstance.
        if (savedInstanceState != null && savedInstanceState.containsKey("data")) {
            data = (DetailsDialogData) savedInstanceState.getSerializable("data");
        } else if (getArguments() != null && getArguments().containsKey("data")) {
            data = (DetailsDialogData) getArguments().getSerializable("data");
        }
        if (getActivity() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("name", "details_select");
            bundle.putString("details_type", data != null ? "" + data.getDetailsType() : "-1");
            FirebaseAnalytics.getInstance(getActivity()).logEvent("show_popup", bundle);
        }
        if (data != null) {
            if (data.getTitle() != null) {
                tvTitle.setText(data.getTitle());
            } else {
                tvTitle.setText("");
            }
            // Only these three show types get an adapter; any other type leaves the adapter null
            // and the list empty.
            if (data.getShowType() == DetailsDialogData.SHOW_TYPE_MULTIPLE_SELECT || data.getShowType() == DetailsDialogData.SHOW_TYPE_SINGLE_SELECT) {
                adapter = new DetailsAdapter(this, DetailsAdapter.TYPE_GRID_HORIZONTAL);
                rvItems.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                rvItems.setAdapter(adapter);
                if (data.getItems() != null) {
                    for (DetailsItem i : data.getItems()) {
                        adapter.addItem(i);
                    }
                }
            } else if (data.getShowType() == DetailsDialogData.SHOW_TYPE_LIST_MULTIPLE) {
                // Multiple list uses a vertical checked list instead of the horizontal grid.
                adapter = new DetailsAdapter(this, DetailsAdapter.TYPE_LIST_CHECKED);
                rvItems.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                rvItems.setAdapter(adapter);
                if (data.getItems() != null) {
                    for (DetailsItem i : data.getItems()) {
                        adapter.addItem(i);
                    }
                }
            }
        }
        dialogView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return dialogView;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Same window setup as the age dialog: bottom edge, full width, content height,
        // transparent background and no dimming.
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.x = 0;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return dialog;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("data", data);
    }

    @Override
    public void onClick(View v) {
        // Done reports nothing because every click has already been reported; it closes only when
        // a listener exists.
        if (v.getId() == btDone.getId()) {
            if (listener != null) {
                dismiss();
            }
        } else if (v.getId() == btReset.getId()) {
            // Clear sends this dialog's details type, which the parent matches against an item id
            // in onResetItemSelect.
            if (listener != null && data != null) {
                listener.onResetItemSelect(data.getDetailsType());
                dismiss();
            }
        }
    }

    @Override
    public void onUserDetailsItemClick(DetailsItem item) {
        if (data != null) {
            // In both multiple modes, an item with children opens a nested dialog instead of
            // toggling itself; its flag is set later from its children in onDetailsItemSelect.
            if (data.getShowType() == DetailsDialogData.SHOW_TYPE_MULTIPLE_SELECT || data.getShowType() == DetailsDialogData.SHOW_TYPE_LIST_MULTIPLE) {
                if (item.getChilds() != null) {
                    // Passes this dialog as the listener so nested changes return here; the child
                    // data's details type must equal the item's id for onDetailsItemSelect to find
                    // it.
                    DetailsSelectFragment fragment = DetailsSelectFragment.newInstance(item.getChilds(), this);
                    fragment.show(getChildFragmentManager(), "detailsSelect");
                } else {
                    // Toggles, so a second click clears the item.
                    item.setSelected(!item.isSelected());
                    // An item that is not multiple is exclusive: every other item is cleared and
                    // reported, even items that were already clear. A multiple item clears only
                    // the other selected items that are not multiple. For example, with exclusive
                    // A selected and multiple B and C, clicking B clears A and keeps C, and
                    // clicking A then clears B and C.
                    if (!data.isMultiple(item)) {
                        for (int i = 0; i < data.getItems().size(); i++) {
                            if (data.getItems().get(i).getId() != item.getId()) {
                                data.getItems().get(i).setSelected(false);
                                adapter.updateItem(data.getItems().get(i));
                                if (listener != null) {
                                    listener.onDetailsItemSelect(data.getDetailsType(), data.getItems().get(i));
                                }
                            }
                        }
                    } else {
                        for (int i = 0; i < data.getItems().size(); i++) {
                            if (data.getItems().get(i).getId() != item.getId()) {
                                if (data.getItems().get(i).isSelected() && !data.isMultiple(data.getItems().get(i))) {
                                    data.getItems().get(i).setSelected(false);
                                    adapter.updateItem(data.getItems().get(i));
                                    if (listener != null) {
                                        listener.onDetailsItemSelect(data.getDetailsType(), data.getItems().get(i));
                                    }
                                }
                            }
                        }
                    }
                    // The clicked item is refreshed and reported last, after the other items.
                    adapter.updateItem(item);
                    if (listener != null) {
                        listener.onDetailsItemSelect(data.getDetailsType(), item);
                    }
                }
            } else if (data.getShowType() == DetailsDialogData.SHOW_TYPE_SINGLE_SELECT) {
                // Single select clears every item, refreshes the others, then sets the clicked
                // one. Clicking the item that is already selected keeps it selected, and cleared
                // items are not reported, only the new choice.
                for (DetailsItem detailsItem : data.getItems()) {
                    detailsItem.setSelected(false);
                    if (detailsItem.getId() != item.getId()) {
                        adapter.updateItem(detailsItem);
                    }
                }
                item.setSelected(true);
                adapter.updateItem(item);
                if (listener != null) {
                    listener.onDetailsItemSelect(data.getDetailsType(), item);
                }
            }
        }
    }

    /**
     * Called by a nested dialog. detailsType is that dialog's data type, which equals the id of
     * the item here that opened it. The child's flag is set on the matching child held by this
     * dialog's data, and the parent item then counts as selected when any of its children is.
     */
    @Override
    public void onDetailsItemSelect(int detailsType, DetailsItem item) {
        for (DetailsItem i : data.getItems()) {
            if (i.getId() == detailsType) {
                for (DetailsItem childItem : i.getChilds().getItems()) {
                    if (childItem.getId() == item.getId()) {
                        childItem.setSelected(item.isSelected());
                        break;
                    }
                }
                boolean anySelected = false;
                for (DetailsItem childItem : i.getChilds().getItems()) {
                    if (childItem.isSelected()) {
                        anySelected = true;
                        break;
                    }
                }
                // For example, with child X selected and child Y clear, the parent is selected;
                // clearing X as well clears the parent.
                i.setSelected(anySelected);
                adapter.updateItem(i);
                if (listener != null) {
                    // The parent item, not the child, is reported upward under this dialog's own
                    // details type.
                    listener.onDetailsItemSelect(data.getDetailsType(), i);
                }
                break;
            }
        }
    }

    /**
     * Called by a nested dialog's Clear. The item that opened it and all of its descendants are
     * cleared, then the item is reported upward. Only the first item with the matching id is
     * handled.
     */
    @Override
    public void onResetItemSelect(int detailsType) {
        for (DetailsItem i : data.getItems()) {
            if (i.getId() == detailsType) {
                resetChilds(i);
                adapter.updateItem(i);
                if (listener != null) {
                    listener.onDetailsItemSelect(data.getDetailsType(), i);
                }
                break;
            }
        }
    }

    /**
     * Depth-first: clears the item, then recurses into each child list, and stops at items without
     * children.
     */
    private void resetChilds(DetailsItem item) {
        item.setSelected(false);
        if (item.getChilds() != null) {
            for (DetailsItem i : item.getChilds().getItems()) {
                resetChilds(i);
            }
        }
    }
}
