/*
 * Holds one equation of a linear solver: an optional pivot `variable`, a `constant`, and
 * coefficient terms kept in `rowVars`. The add methods fill a fresh row with terms,
 * findPivotCandidate picks a variable to solve for, and setPivot rescales the row so that the
 * pivot is expressed by the remaining terms. updateRowFromVariable and updateFromRow then
 * substitute a known value or another row's definition into this row. When no terms remain, they
 * set `empty` and flag the LinearSystem through hasEmptyRows.
 */
package unnamed;

import java.util.ArrayList;

public class ArrayRow {

    public SolverVariable variable = null;

    public float constant = 0;
    public final ArrayList variables;

    /**
     * Set by the two update methods once substitution leaves no terms; isEmpty does not read it.
     */
    public boolean empty = false;

    public final LinkedVariableMap rowVars;

    public ArrayRow(CacheManager cache) {
        variables = new ArrayList();
        rowVars = new LinkedVariableMap(this, cache);
    }

    public final void addError(LinearSystem system, int strength) {
        // Adds two error variables of the same strength, one with coefficient +1 and one with -1.
        LinkedVariableMap vars = this.rowVars;
        vars.put(system.createErrorVariable(strength), 1.0F);
        vars.put(system.createErrorVariable(strength), -1.0F);
    }

    public final void addLowerBound(SolverVariable variable, SolverVariable first, SolverVariable second, int amount) {
        // The constant is stored as the absolute amount, and a negative amount flips every term's
        // sign instead. For amount -5 the constant is 5, variable is +1, first is -1 and second is
        // -1. An amount of 0 leaves the existing constant untouched.
        boolean negative = false;
        if (amount != 0) {
            if (amount < 0) {
                amount *= -1;
                negative = true;
            }

            this.constant = (float) amount;
        }

        LinkedVariableMap vars = this.rowVars;
        if (!negative) {
            vars.put(variable, -1.0F);
            vars.put(first, 1.0F);
            vars.put(second, 1.0F);
        } else {
            vars.put(variable, 1.0F);
            vars.put(first, -1.0F);
            vars.put(second, -1.0F);
        }
    }

    public final void addUpperBound(SolverVariable variable, SolverVariable first, SolverVariable second, int amount) {
        // Same sign handling as addLowerBound; the only difference is that second gets the same
        // sign as variable rather than the opposite one.
        boolean negative = false;
        if (amount != 0) {
            if (amount < 0) {
                amount *= -1;
                negative = true;
            }

            this.constant = (float) amount;
        }

        LinkedVariableMap vars = this.rowVars;
        if (!negative) {
            vars.put(variable, -1.0F);
            vars.put(first, 1.0F);
            vars.put(second, -1.0F);
        } else {
            vars.put(variable, 1.0F);
            vars.put(first, -1.0F);
            vars.put(second, 1.0F);
        }
    }

    public SolverVariable pickPivot(boolean[] exclude) {
        return findPivotCandidate(exclude, null);
    }

    public boolean isEmpty() {
        // Checks the row's contents directly, unlike the `empty` flag, and also requires that no
        // pivot is set.
        return variable == null && constant == 0.0F && rowVars.size() == 0;
    }

    // Picks the restricted variable (type 3 or 4) with the most negative coefficient
    public final SolverVariable findPivotCandidate(boolean[] exclude, SolverVariable skip) {
        // minValue starts at 0, so only negative coefficients can win, and null is returned when
        // none qualifies; the strict comparison keeps the first of equal coefficients. exclude is
        // indexed by candidate.id, so when given it must be longer than the largest id.
        SolverVariable pivotVar = null;
        float minValue = 0.0F;
        LinkedVariableMap vars = this.rowVars;

        int _index = 0;
        for (int size = vars.size(); _index < size; ++_index) {
            float value = vars.getValueAt(_index);
            if (value < 0.0F) {
                SolverVariable candidate = vars.getVariableAt(_index);
                if ((exclude == null || !exclude[candidate.id]) && candidate != skip) {
                    int type = candidate.type;
                    if ((type == 3 || type == 4) && value < minValue) {
                        minValue = value;
                        pivotVar = candidate;
                    }
                }
            }
        }

        return pivotVar;
    }

    public final void setPivot(SolverVariable pivot) {
        SolverVariable previous = this.variable;
        LinkedVariableMap vars = this.rowVars;
        // A previous pivot goes back into the terms with coefficient -1 and has its index cleared
        // before the new pivot is taken out.
        if (previous != null) {
            vars.put(previous, -1.0F);
            this.variable.index = -1;
            this.variable = null;
        }

        // Removing the pivot returns its coefficient; negating that gives the divisor that leaves
        // the new pivot with the same implicit -1 the old one had. For example, coefficient -2
        // gives factor 2, so a constant of 6 becomes 3, and a coefficient of -1 needs no
        // rescaling.
        float factor = vars.removeVariable(pivot, true) * -1.0F;
        this.variable = pivot;
        if (factor == 1.0F) {
            return;
        }

        this.constant /= factor;
        int current = vars.head;
        int counter = 0;

        // Walks the map's linked entries from head through nextIndices, with counter capping the
        // walk at count entries.
        while (current != -1 && counter < vars.count) {
            vars.values[current] /= factor;
            current = vars.nextIndices[current];
            ++counter;
        }
    }

    public final void updateRowFromVariable(LinearSystem system, SolverVariable variable, boolean removeFromDefinition) {
        if (variable.inRow) {
            LinkedVariableMap vars = this.rowVars;
            float amount = vars.getValueOf(variable);
            // The variable's known value times its coefficient moves into the constant; for
            // example, value 4 and coefficient 3 add 12.
            this.constant += variable.value * amount;
            vars.removeVariable(variable, removeFromDefinition);
            if (removeFromDefinition) {
                variable.addToRow(this);
            }

            if (vars.size() == 0) {
                this.empty = true;
                system.hasEmptyRows = true;
            }

        }
    }

    public void updateFromRow(LinearSystem system, ArrayRow definition, boolean removeFromDefinition) {
        LinkedVariableMap vars = this.rowVars;
        // Substitutes the definition row for its pivot: with 2 of x in this row and a definition x
        // = 1 + 3y, the loop adds 6 of y and the constant grows by 2.
        float amount = vars.getValueOf(definition.variable);
        vars.removeVariable(definition.variable, removeFromDefinition);
        LinkedVariableMap definitionVars = definition.rowVars;
        int size = definitionVars.size();

        for (int i = 0; i < size; ++i) {
            SolverVariable definitionVariable = definitionVars.getVariableAt(i);
            vars.addToVariable(definitionVariable, amount * definitionVars.getValueOf(definitionVariable), removeFromDefinition);
        }

        this.constant += amount * definition.constant;
        if (removeFromDefinition) {
            definition.variable.addToRow(this);
        }

        // Unlike updateRowFromVariable, the row only counts as empty here when it has a pivot.
        if (this.variable != null && vars.size() == 0) {
            this.empty = true;
            system.hasEmptyRows = true;
        }
    }

    @Override
    public String toString() {
        // Renders as "pivot = constant, then signed terms", showing 0 for a missing pivot.
        String text = (this.variable == null ? "0" : "" + this.variable).concat(" = ");
        boolean hasTerms = false;
        if (this.constant != 0.0F) {
            StringBuilder builder = StringUtil.newBuilder(text);
            builder.append(this.constant);
            text = builder.toString();
            hasTerms = true;
        }

        LinkedVariableMap vars = this.rowVars;
        int size = vars.size();

        for (int i = 0; i < size; ++i) {
            SolverVariable rowVariable = vars.getVariableAt(i);
            if (rowVariable != null) {
                float amount = vars.getValueAt(i);
                if (amount != 0.0F) {
                    String name = rowVariable.toString();
                    // Only the first term of a row without a constant gets a bare "- " prefix;
                    // later terms use " + " or " - " and print the amount unsigned. Coefficients
                    // of exactly 1 are left out, so pivot x, constant 0 and terms -1 a, 2 b print
                    // as "x = - a + 2.0 b".
                    if (!hasTerms) {
                        if (amount < 0.0F) {
                            text = text.concat("- ");
                            amount *= -1.0F;
                        }
                    } else if (amount > 0.0F) {
                        text = text.concat(" + ");
                    } else {
                        text = text.concat(" - ");
                        amount *= -1.0F;
                    }

                    if (amount == 1.0F) {
                        text = text.concat(name);
                    } else {
                        text = text + amount + " " + name;
                    }

                    hasTerms = true;
                }
            }
        }

        // A row with no constant and no nonzero terms still ends with "0.0".
        if (!hasTerms) {
            text = text.concat("0.0");
        }

        return text;
    }
}
