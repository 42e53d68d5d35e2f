/*
 * Holds mutable layout bookkeeping fields and prints six of them; mRecycle, mInfinite and
 * mStopInFocusable are left out of toString.
 */
package unnamed;

public final class LayoutState {
    public int mAvailable;
    public int mCurrentPosition;
    public int mItemDirection;
    public int mLayoutDirection;
    public int mStartLine;
    public int mEndLine;
    public boolean mRecycle;
    public boolean mInfinite;
    public boolean mStopInFocusable;

    @Override
    public final String toString() {
        // mEndLine and the closing brace are passed to StringUtil.appendWithSuffix instead of
        // being appended here.
        return StringUtil.appendWithSuffix(new StringBuilder("LayoutState{mAvailable=").append(this.mAvailable).append(", mCurrentPosition=").append(this.mCurrentPosition)
                .append(", mItemDirection=").append(this.mItemDirection).append(", mLayoutDirection=").append(this.mLayoutDirection).append(", mStartLine=")
                .append(this.mStartLine).append(", mEndLine="), this.mEndLine, '}');
    }
}
