package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import pl.com.galnolix.android.inventapp.ui.menu.MenuMainFragment;

/**
 * A tap on a button of the custom menu (MenuMainFragment.getMenuClickListener): runs the action
 * the main menu gives the same button on its own screen. The tapped row's MenuButton is read from
 * its holder; a document type's "new" and "browse" buttons first put the fragment into the state
 * of that type's screen (section and document type), as the main menu's way there does.
 */
public final class MenuButtonClickListener implements View.OnClickListener {
    /** Document types of the buttons 12 to 44, three buttons each (the type's group, new, browse). */
    private static final DocumentType[] TYPES = {DocumentType.dtFrozenInventory, DocumentType.dtLocation,
            DocumentType.dtDeliveryExternal, DocumentType.dtOrderExternal, DocumentType.dtWZ,
            DocumentType.dtOrderFromCustomer, DocumentType.dtPW, DocumentType.dtMMW, DocumentType.dtMW,
            DocumentType.dtReturnToSupplier, DocumentType.dtReturnFromCustomer};

    public final MenuMainFragment fragment;

    public MenuButtonClickListener(MenuMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        RecyclerView.ViewHolder holder = ((RecyclerView) view.getParent()).getChildViewHolder(view);
        View.OnClickListener action = actionOf(((MenuButtonHolder) holder).menuButton);
        if (action != null) {
            action.onClick(view);
        }
    }

    private View.OnClickListener actionOf(MenuButton button) {
        MenuMainFragment f = this.fragment;
        int ordinal = button.ordinal();
        switch (ordinal) {
            case 1:
                return new MenuMainClickListener(f, 6);
            case 2:
                return new MenuMainClickListener(f, 4);
            case 3:
                return new ActionClickListener(f, 0);
            case 4:
                return new MenuClickListener(f, 9);
            case 5:
                return f.getDefaultDocListener();
            case 6:
                return new MenuClickListener(f, 4);
            case 7:
                return new ClickActionListener2(3, f, DocumentGroup.SUPPLIERS);
            case 8:
                return new ClickActionListener2(3, f, DocumentGroup.RECIPIENT);
            case 9:
                return new ClickActionListener2(3, f, DocumentGroup.PRODUCTS);
            case 10:
                return new MenuClickListener(f, 3);
            case 11:
                // The completion screen's list: documents of any type, marked as completion.
                f.menuCode = MainScreenSection.COMPLEMENT;
                f.setDocType(DocumentType.dtUnknown, false);
                return new MenuClickListener(f, 0);
            case 45:
                return new MenuClickListener(f, 7);
            default:
                break;
        }
        if (ordinal < 12 || ordinal > 48) {
            return null;
        }
        DocumentType type = ordinal >= 46 ? DocumentType.dtRW : TYPES[(ordinal - 12) / 3];
        int role = (ordinal >= 46 ? ordinal - 46 : ordinal - 12) % 3;
        if (role == 0) {
            // The type's own button in the main menu: its screen, or a new document of it.
            switch (type) {
                case dtFrozenInventory:
                    return new MenuMainClickListener(f, 5);
                case dtLocation:
                    return new MenuMainClickListener(f, 7);
                case dtOrderExternal:
                    return new MenuMainClickListener(f, 2);
                case dtOrderFromCustomer:
                    return new MenuMainClickListener(f, 3);
                case dtReturnFromCustomer:
                    return f.getReturnFromCustomerListener();
                default:
                    return new DocumentTypeClickListener(f, type, 0);
            }
        }
        // The type's screen: its "new" (1) and "browse" (2) buttons; orders are searched in full.
        f.menuCode = MainScreenSection.DOCUMENTS_WITH_TYPE;
        f.setDocType(type, type == DocumentType.dtOrderExternal || type == DocumentType.dtOrderFromCustomer);
        if (role == 2) {
            return new MenuClickListener(f, 0);
        }
        return DocumentUtils.isLocation(type) ? f.getLocationDocListener() : new MenuClickListener(f, 8);
    }
}
