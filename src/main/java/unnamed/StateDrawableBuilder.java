/*
 * Builds parallel arrays of state sets and ShapeModel values, growing both together, with a
 * default drawable chosen along the way. The same fields are also reused to group notice entries
 * by license in a map held in defaultDrawable. The ShapeModel constructor prepares the arrays and
 * adds a wildcard entry as the first state.
 */
package unnamed;

import android.util.StateSet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class StateDrawableBuilder {
    /**
     * Number of filled slots, kept the same in states and drawables.
     */
    public int stateCount;
    // Default ShapeModel, or the group map used by addToGroup.
    public Object defaultDrawable;
    // ShapeModel for each state.
    public Serializable drawables;
    // State sets.
    public Serializable states;

    public Object constantState;
    public Object tint;
    public Object padding;
    public Object dirty;

    public StateDrawableBuilder(ShapeModel shapeModel) {
        initialize();
        // StateSet.WILD_CARD is an empty array, so this first entry also becomes defaultDrawable.
        addState(StateSet.WILD_CARD, shapeModel);
    }


    /**
     * The first entry added, and any later entry with an empty state set, replaces
     * defaultDrawable, so the last empty set wins.
     */
    public void addState(int[] states, ShapeModel drawable) {
        if (stateCount == 0 || states.length == 0) {
            defaultDrawable = drawable;
        }

        int[][] currentStates = (int[][]) this.states;
        // Both arrays grow by 10 at once, from 10 to 20 when the eleventh entry arrives and from
        // 20 to 30 at the twenty-first, so their indexes stay aligned.
        if (stateCount >= currentStates.length) {
            int growSize = stateCount + 10;

            int[][] nextStates = new int[growSize][];
            System.arraycopy(currentStates, 0, nextStates, 0, stateCount);
            this.states = nextStates;

            ShapeModel[] nextDrawables = new ShapeModel[growSize];
            ShapeModel[] currentDrawables = (ShapeModel[]) drawables;
            System.arraycopy(currentDrawables, 0, nextDrawables, 0, stateCount);
            drawables = nextDrawables;
        }

        ((int[][]) this.states)[stateCount] = states;
        ((ShapeModel[]) drawables)[stateCount] = drawable;

        stateCount++;
    }

    /**
     * Resets defaultDrawable and both arrays to capacity 10, but leaves stateCount as it is.
     */
    public void initialize() {
        defaultDrawable = new ShapeModel();
        states = new int[10][];
        drawables = new ShapeModel[10];
    }


    /**
     * Needs defaultDrawable to already hold a HashMap. Entries are appended to the list for their
     * license, and a list is created the first time a license is seen, so entries with equal
     * licenses share one list in insertion order.
     */
    public void addToGroup(NoticeEntry noticeEntry) {
        HashMap groupMap = (HashMap) defaultDrawable;
        NoticeLicense key = noticeEntry.license;
        if (!groupMap.containsKey(key)) {
            groupMap.put(key, new ArrayList());
        }
        List list = (List) groupMap.get(key);
        if (list != null) {
            list.add(noticeEntry);
        }
    }

    public StateDrawableBuilder() {
    }
}
