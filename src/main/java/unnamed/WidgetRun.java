/*
 * Per-axis layout run for one ConstraintWidget in a dependency-graph solver. Each run owns start
 * and end DependencyNodes plus a DimensionDependency for its size. connect and
 * connectWithDimension link nodes in both directions: a node lists its targets and each target
 * lists the node as a dependent. resolveBetween waits until both anchor targets have positions,
 * derives the size from the match-constraint mode, and places start and end using the bias.
 * Subclasses supply the abstract resolve, apply and state steps.
 */
package unnamed;

public abstract class WidgetRun implements Dependency {
	/**
	 * resolveBetween derives a size only when this is 3.
	 */
	public int dimensionBehavior;
	/**
	 * Used when dimensionBehavior is 3: 0 fills the space, 1 wraps within it, 2 takes a percent of
	 * the parent, 3 follows the ratio.
	 */
	public int matchConstraintMode;
	public RunGroup container;
	public final DependencyNode endNode;
	public ConstraintWidget widget;
	public int orientation = 1;
	public final DimensionDependency resolvedDimension = new DimensionDependency(this);
	public boolean resolved = false;
	public int resolutionState = 0;
	public final DependencyNode startNode = new DependencyNode(this);

	public WidgetRun(ConstraintWidget widget) {
		this.endNode = new DependencyNode(this);
		this.widget = widget;
	}

	/**
	 * Links both ways, and the margin replaces any earlier margin on node.
	 */
	public static void connect(DependencyNode node, DependencyNode target, int margin) {
		node.targets.add(target);
		node.margin = margin;
		target.dependencies.add(node);
	}

	/**
	 * Axis 0 uses the width limits, any other axis the height limits. With a max of 200, a
	 * dimension of 300 gives 200; with no max (0) and a min of 50, a dimension of 30 gives 50.
	 */
	public final int getLimitedValue(int dimension, int axis) {
		final ConstraintWidget widget = this.widget;
		if (axis == 0) {
			int limit = widget.matchConstraintMaxWidth;
			int max = Math.max(widget.matchConstraintMinWidth, dimension);
			if (limit > 0) {
				max = Math.min(limit, dimension);
			}
			if (max != dimension) {
				dimension = max;
			}
		} else {
			int limit2 = widget.matchConstraintMaxHeight;
			int max2 = Math.max(widget.matchConstraintMinHeight, dimension);
			if (limit2 > 0) {
				max2 = Math.min(limit2, dimension);
			}
			if (max2 != dimension) {
				dimension = max2;
			}
		}
		return dimension;
	}

	/**
	 * Maps the target type ordinal to a node on the target's owner: 1 and 3 give horizontal start
	 * and end, 2 and 4 vertical start and end, 5 the baseline; no target or any other ordinal
	 * gives null.
	 */
	public static DependencyNode getAnchor(ConstraintAnchor anchor) {
		final ConstraintAnchor target = anchor.target;
		if (target != null) {
			final ConstraintWidget widget = target.owner;
			switch (StringUtil.ordinal(target.type)) {
				case 1:
					return widget.horizontalRun.startNode;
				case 2:
					return widget.verticalRun.startNode;
				case 3:
					return widget.horizontalRun.endNode;
				case 4:
					return widget.verticalRun.endNode;
				case 5:
					return widget.verticalRun.baseline;
			}
		}
		return null;
	}

	/**
	 * The axis comes from containerDimension instead of the type: ordinals 1 and 2 give the start
	 * node and 3 and 4 the end node of that axis's run; otherwise null.
	 */
	public static DependencyNode getOrientedAnchor(ConstraintAnchor containerAnchor, int containerDimension) {
		final ConstraintAnchor target = containerAnchor.target;
		if (target != null) {
			final ConstraintWidget container = target.owner;
			WidgetRun containerRun;
			if (containerDimension == 0) {
				containerRun = container.horizontalRun;
			} else {
				containerRun = container.verticalRun;
			}
			switch (StringUtil.ordinal(target.type)) {
				case 1:
				case 2:
					return containerRun.startNode;
				case 3:
				case 4:
					return containerRun.endNode;
			}
		}
		return null;
	}

	/**
	 * Besides target, node also depends on this run's own size, and registers as a dependent of
	 * both target and the given dependency.
	 */
	public final void connectWithDimension(DependencyNode node, DependencyNode target, int marginFactor, DimensionDependency dependency) {
		node.targets.add(target);
		node.targets.add(this.resolvedDimension);
		node.marginFactor = marginFactor;
		node.marginDependency = dependency;
		target.dependencies.add(node);
		dependency.dependencies.add(node);
	}

	public abstract void
applyResolution();

	public abstract void
updateState();

	/**
	 * The resolved size, or 0 while it is unknown.
	 */
	public long getDependencyDelay() {
		DimensionDependency dimension = this.resolvedDimension;
		if (!dimension.resolved) {
			return 0L;
		}
		return dimension.value;
	}

	public abstract boolean
isResolved();

	public abstract void
resolveDependencies();


	public final void resolveBetween(ConstraintAnchor startAnchor, ConstraintAnchor endAnchor, int containerOrientation) {
		// The result is read directly below, so both anchors must have targets getAnchor can map.
		final DependencyNode startTarget = getAnchor(startAnchor);
		final DependencyNode endTarget = getAnchor(endAnchor);
		// Nothing is resolved until both target positions are known.
		if (startTarget.resolved && endTarget.resolved) {
			int startPosition = startTarget.value + startAnchor.getMargin();
			int endPosition = endTarget.value - endAnchor.getMargin();
			// Space between anchors after margins: targets at 0 and 500 with margins 10 and 20
			// give positions 10 and 480 and distance 470.
			int distance = endPosition - startPosition;
			final DimensionDependency dimension = this.resolvedDimension;
			// Only an unresolved match-constraint size is derived here; an already resolved size
			// is used as it is.
			if (!dimension.resolved && this.dimensionBehavior == 3) {
				switch (this.matchConstraintMode) {
					case 0:
						// Fill mode takes the whole distance, limited by the min and max.
						dimension.resolve(getLimitedValue(distance, containerOrientation));
						break;
					case 2:
						ConstraintWidget constraintWidget = this.widget;
						ConstraintWidget parent = constraintWidget.parent;
						if (parent != null) {
							WidgetRun parentRun;
							if (containerOrientation == 0) {
								parentRun = parent.horizontalRun;
							}
							else {
								parentRun = parent.verticalRun;
							}
							DimensionDependency parentDimension = parentRun.resolvedDimension;
							if (parentDimension.resolved) {
								float percent = containerOrientation == 0 ? constraintWidget.matchConstraintPercentWidth : constraintWidget.matchConstraintPercentHeight;
								// Rounded percent of the parent's size: parent 333 at 0.5 gives
								// 167; while the parent or its size is unknown, this size stays
								// unresolved.
								dimension.resolve(getLimitedValue((int)(parentDimension.value * percent + 0.5f), containerOrientation));
							}
							break;
						}
						break;
					case 1:
						// Wrap mode uses the limited wrap size but never more than the space: wrap
						// 600 in a distance of 470 gives 470.
						dimension.resolve(Math.min(getLimitedValue(dimension.wrapValue, containerOrientation), distance));
						break;
					case 3:
						ConstraintWidget ratioWidget = this.widget;
						WidgetRun horizontalRun = ratioWidget.horizontalRun;
						// When both axes follow the ratio, neither can come from the other here,
						// so the size stays unresolved.
						if (horizontalRun.dimensionBehavior == 3 && horizontalRun.matchConstraintMode == 3) {
							final WidgetRun verticalRun = ratioWidget.verticalRun;
							if (verticalRun.dimensionBehavior == 3 && verticalRun.matchConstraintMode == 3) {
								break;
							}
						}
						WidgetRun otherRun;
						if (containerOrientation == 0) {
							otherRun = ratioWidget.verticalRun;
						}
						else {
							otherRun = ratioWidget.horizontalRun;
						}
						DimensionDependency otherDimension = otherRun.resolvedDimension;
						if (otherDimension.resolved) {
							float ratio = ratioWidget.dimensionRatio;
							// Height is the other size divided by the ratio, width multiplied:
							// width 300 at ratio 1.5 gives height 200, and height 200 gives width
							// 300.
							if (containerOrientation == 1) {
								dimension.resolve((int)(otherDimension.value / ratio + 0.5f));
							}
							else {
								dimension.resolve((int)(otherDimension.value * ratio + 0.5f));
							}
						}
						break;
				}
			}
			// A size still unknown leaves both nodes unresolved.
			if (dimension.resolved) {
				final DependencyNode startNode = this.startNode;
				final DependencyNode endNode = this.endNode;
				// A size that exactly fills the space pins start and end to the anchor positions.
				if (dimension.value == distance) {
					startNode.resolve(startPosition);
					endNode.resolve(endPosition);
				}
				else {
					ConstraintWidget biasWidget = this.widget;
					float bias;
					if (containerOrientation == 0) {
						bias = biasWidget.horizontalBiasPercent;
					}
					else {
						bias = biasWidget.verticalBiasPercent;
					}
					// Both anchors on one node center the view: bias 0.5, and the margins are
					// dropped.
					if (startTarget == endTarget) {
						bias = 0.5f;
						startPosition = startTarget.value;
						endPosition = endTarget.value;
					}
					// Start is the start position plus bias times leftover space, rounded:
					// positions 10 and 480, size 270 and bias 0.5 leave 200, giving start 110 and
					// end 380.
					startNode.resolve((int)(startPosition + 0.5f + (endPosition - startPosition - dimension.value) * bias));
					endNode.resolve(startNode.value + this.resolvedDimension.value);
				}
			}
		}
	}
}
