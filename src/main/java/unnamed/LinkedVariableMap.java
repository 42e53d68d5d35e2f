/*
 * Holds a sparse row of float coefficients keyed by SolverVariable id. Entries sit in parallel
 * arrays, and nextIndices chains them into a singly linked list kept in ascending id order. Each
 * add or remove also updates the variable's usageCount and its row registration on owner. Freed
 * slots are marked -1 in variableIds and reused before the arrays grow. head, tail and full
 * together decide which slot a new entry takes. Positional reads walk the chain from head, so
 * getVariableAt and getValueAt cost time linear in the index.
 */
package unnamed;

import java.util.Arrays;

public final class LinkedVariableMap {
    /**
     * Number of entries currently linked from head. Every traversal stops after this many nodes.
     */
    public int count;
    /**
     * Current length of all three arrays. It starts at 8 and only doubles.
     */
    public int capacity;
    /**
     * Maps a slot to the id of the variable stored in it, or to -1 once removeVariable has freed
     * the slot.
     */
    public int[] variableIds;
    /**
     * Maps a slot to the next slot in id order. -1 ends the chain.
     */
    public int[] nextIndices;
    public float[] values;

    /**
     * First slot in id order, or -1 when the row is empty.
     */
    public int head;
    /**
     * While full is false, this is the last slot handed out by sequential filling. Once full, it
     * points at the slot to try first, which is a freed one after removeVariable.
     */
    public int tail;
    /**
     * Set once sequential filling reaches the end of the arrays. After that, new entries need a
     * freed slot or a resize.
     */
    public boolean full;

    /**
     * The row that variables are registered with or unregistered from as entries come and go.
     */
    public final ArrayRow owner;
    /**
     * Its variables array is indexed by variable id to turn stored ids back into SolverVariable
     * objects.
     */
    public final CacheManager registry;

    public LinkedVariableMap(ArrayRow owner, CacheManager registry) {
        this.count = 0;
        this.head = -1;
        this.tail = -1;
        this.full = false;
        this.capacity = 8;
        this.variableIds = new int[capacity];
        this.nextIndices = new int[capacity];
        this.values = new float[capacity];
        this.owner = owner;
        this.registry = registry;
    }

    /**
     * Adds value to the variable's coefficient, inserting a new entry when the variable is absent.
     * When the sum snaps to zero, the entry is unlinked. The variable is removed from owner only
     * when inPlace is true.
     */
    public final void addToVariable(SolverVariable variable, float value, boolean inPlace) {
        float sum;
        // A change inside plus or minus 0.001 is dropped entirely. For example, adding 0.0005
        // leaves the row untouched, even for a new variable.
        if ((value > -0.001f) && (value < 0.001f)) {
            return;
        }
        // The first entry always goes into slot 0. After clearAll, tail is -1, so tail++ makes
        // tail 0.
        if (this.head == -1) {
            this.head = 0;
            this.values[0] = value;
            this.variableIds[0] = variable.id;
            this.nextIndices[0] = -1;
            variable.usageCount++;
            variable.addToRow(this.owner);
            this.count++;
            if (!this.full) {
                this.tail++;
                if (this.tail >= this.variableIds.length) {
                    this.full = true;
                    this.tail = this.variableIds.length - 1;
                }
            }
            return;
        }

        int iterations = 0;
        int index = this.head;
        int previous = -1;
        // Stops at the end of the chain, or after count nodes.
        while ((index != -1) && (iterations < this.count)) {
            if (this.variableIds[index] == variable.id) {
                this.values[index] = (sum = this.values[index] + value);
                // Sums near zero are treated as zero. For example, 0.5 plus -0.4995 gives about
                // 0.0005, which is stored as 0 and unlinked below.
                if (sum > -0.001f && sum < 0.001f) {
                    sum = 0;
                    this.values[index] = 0;
                }
                if (sum == 0) {
                    // previous is the last node with a smaller id. While the chain is in id order,
                    // that node is the direct predecessor of the match.
                    if (index == this.head) {
                        this.head = this.nextIndices[index];
                    } else {
                        this.nextIndices[previous] = this.nextIndices[index];
                    }
                    if (inPlace) {
                        variable.removeFromRow(this.owner);
                    }
                    if (this.full) {
                        this.tail = index;
                    }
                    variable.usageCount--;
                    this.count--;
                }
                return;
            }
            // Remembers the last node with a smaller id, which is where a new entry is linked in.
            // For example, with ids 2, 5 and 9, inserting 7 leaves previous at the node for 5,
            // giving 2, 5, 7, 9.
            if (this.variableIds[index] < variable.id) {
                previous = index;
            }
            index = this.nextIndices[index];
            iterations++;
        }
        // Pick a free slot for the new entry, growing the arrays when none is left
        index = this.tail + 1;
        // When full, a freed slot recorded in tail is reused directly. For example, with 8 slots
        // where slot 3 was freed and tail is 3, the new entry takes slot 3. Otherwise index is
        // pushed past the end to force the scan or the resize below.
        if (this.full) {
            if (this.variableIds[this.tail] == -1) {
                index = this.tail;
            } else {
                index = this.variableIds.length;
            }
        }
        // The scan for a -1 slot runs only while fewer entries than slots exist. With all slots in
        // use it is skipped and the arrays grow.
        if ((index >= this.variableIds.length) && (this.count < this.variableIds.length)) {
            int i = 0;
            while (i < this.variableIds.length) {
                if (this.variableIds[i] == -1) {
                    index = i;
                    break;
                }
                i++;
            }
        }
        // For example, 8 entries in 8 slots double capacity to 16. The new entry takes slot 8, and
        // tail moves from 7 to 8 after the insert.
        if (index >= this.variableIds.length) {
            index = this.variableIds.length;
            this.capacity *= 2;
            this.full = false;
            this.tail = index - 1;
            this.values = Arrays.copyOf(this.values, this.capacity);
            this.variableIds = Arrays.copyOf(this.variableIds, this.capacity);
            this.nextIndices = Arrays.copyOf(this.nextIndices, this.capacity);
        }
        this.variableIds[index] = variable.id;
        this.values[index] = value;
        // Keep the list ordered by variable id
        if (previous != -1) {
            this.nextIndices[index] = this.nextIndices[previous];
            this.nextIndices[previous] = index;
        } else {
            this.nextIndices[index] = this.head;
            this.head = index;
        }
        variable.usageCount++;
        variable.addToRow(this.owner);
        this.count++;
        if (!this.full) {
            this.tail++;
        }
        // Once sequential filling passes the last slot, tail is clamped to it and the map switches
        // to freed-slot reuse.
        if (this.tail >= this.variableIds.length) {
            this.full = true;
            this.tail = this.variableIds.length - 1;
        }
    }

    /**
     * Unregisters every linked variable from owner and empties the chain. The arrays keep their
     * length and contents, and the next insert starts again at slot 0.
     */
    public final void clearAll() {
        int iterations = 0;
        int index = this.head;
        while ((index != -1) && (iterations < this.count)) {
            // Ids are looked up in the registry. Registry entries that are null are skipped rather
            // than unregistered.
            SolverVariable variable = ((SolverVariable[]) this.registry.variables)[this.variableIds[index]];
            if (variable != null) variable.removeFromRow(this.owner);
            index = this.nextIndices[index];
            iterations++;
        }
        this.head = -1;
        this.tail = -1;
        this.full = false;
        this.count = 0;
    }

    /**
     * Linear search by id. An absent variable reads as 0.
     */
    public final float getValueOf(SolverVariable variable) {
        int iterations = 0;
        int index = this.head;
        while ((index != -1) && (iterations < this.count)) {
            if (this.variableIds[index] == variable.id) {
                return this.values[index];
            }
            index = this.nextIndices[index];
            iterations++;
        }
        return 0f;
    }

    public final int size() {
        return this.count;
    }

    /**
     * Returns the variable at the given position in ascending id order, or null when the position
     * is negative or not below count.
     */
    public final SolverVariable getVariableAt(int targetIndex) {
        int iterations = 0;
        int index = this.head;
        while ((index != -1) && (iterations < this.count)) {
            if (iterations == targetIndex) {
                return ((SolverVariable[]) this.registry.variables)[this.variableIds[index]];
            }
            index = this.nextIndices[index];
            iterations++;
        }
        return null;
    }

    /**
     * Returns the coefficient at the given position in ascending id order, or 0 when the position
     * is out of range.
     */
    public final float getValueAt(int targetIndex) {
        int iterations = 0;
        int index = this.head;
        while ((index != -1) && (iterations < this.count)) {
            if (iterations == targetIndex) {
                return this.values[index];
            }
            index = this.nextIndices[index];
            iterations++;
        }
        return 0;
    }

    /**
     * Sets the coefficient outright. Unlike addToVariable, it uses no 0.001 threshold, so 0.0005
     * is stored as is.
     */
    public final void put(SolverVariable variable, float value) {
        int index;
        // Only an exact 0 removes the entry, and it always does so with inPlace true.
        if (value == 0) {
            removeVariable(variable, true);
            return;
        }
        if (this.head == -1) {
            this.head = 0;
            this.values[0] = value;
            this.variableIds[0] = variable.id;
            this.nextIndices[0] = -1;
            variable.usageCount++;
            variable.addToRow(this.owner);
            this.count++;
            if (!this.full) {
                this.tail++;
                if (this.tail >= this.variableIds.length) {
                    this.full = true;
                    this.tail = this.variableIds.length - 1;
                }
            }
        } else {
            int iterations = 0;
            index = this.head;
            int previous = -1;

            while ((index != -1) && (iterations < this.count)) {
                if (this.variableIds[index] == variable.id) {
                    // An existing entry is overwritten without changing usageCount or owner
                    // registration.
                    this.values[index] = value;
                    return;
                }
                if (this.variableIds[index] < variable.id) {
                    previous = index;
                }
                index = this.nextIndices[index];
                iterations++;
            }
            // Pick a free slot for the new entry, growing the arrays when none is left
            index = this.tail + 1;
            if (this.full) {
                if (this.variableIds[this.tail] == -1) {
                    index = this.tail;
                } else {
                    index = this.variableIds.length;
                }
            }
            if ((index >= this.variableIds.length) && (this.count < this.variableIds.length)) {
                int i = 0;
                while (i < this.variableIds.length) {
                    if (this.variableIds[i] == -1) {
                        index = i;
                        break;
                    }
                    i++;
                }
            }
            if (index >= this.variableIds.length) {
                index = this.variableIds.length;
                this.capacity *= 2;
                this.full = false;
                this.tail = index - 1;
                this.values = Arrays.copyOf(this.values, this.capacity);
                this.variableIds = Arrays.copyOf(this.variableIds, this.capacity);
                this.nextIndices = Arrays.copyOf(this.nextIndices, this.capacity);
            }
            this.variableIds[index] = variable.id;
            this.values[index] = value;
            // Keep the list ordered by variable id
            if (previous != -1) {
                this.nextIndices[index] = this.nextIndices[previous];
                this.nextIndices[previous] = index;
            } else {
                this.nextIndices[index] = this.head;
                this.head = index;
            }
            variable.usageCount++;
            variable.addToRow(this.owner);
            this.count++;
            if (!this.full) {
                this.tail++;
            }
            // Besides the tail check, put also marks the map full when count reaches the array
            // length, for example 8 entries in 8 slots.
            if (this.count >= this.variableIds.length) {
                this.full = true;
            }
            if (this.tail >= this.variableIds.length) {
                this.full = true;
                this.tail = this.variableIds.length - 1;
            }
        }
    }

    /**
     * Unlinks the variable and returns its stored coefficient, or 0 when it is absent or the row
     * is empty.
     */
    public final float removeVariable(SolverVariable variable, boolean inPlace) {
        int iterations = 0;
        int index = this.head;
        int previous = -1;
        if (index != -1) {
            while ((index != -1) && (iterations < this.count)) {
                if (this.variableIds[index] == variable.id) {
                    if (index == this.head) {
                        this.head = this.nextIndices[index];
                    } else {
                        this.nextIndices[previous] = this.nextIndices[index];
                    }
                    if (inPlace) {
                        variable.removeFromRow(this.owner);
                    }
                    variable.usageCount--;
                    this.count--;
                    // Marking the slot -1 lets the slot search in addToVariable and put find it
                    // again. When full, tail is pointed at it so it is tried first.
                    this.variableIds[index] = -1;
                    if (this.full) {
                        this.tail = index;
                    }
                    return this.values[index];
                }
                // Here previous follows every node, so it is always the direct predecessor of the
                // current one.
                previous = index;
                index = this.nextIndices[index];
                iterations++;
            }
        }
        return 0f;
    }

    @Override
    public final String toString() {
        // Builds " -> value : variable" for each entry in id order. It gives "" for an empty row.
        String result = "";
        int iterations = 0;
        int index = this.head;
        while ((index != -1) && (iterations < this.count)) {
            result += " -> ";
            result += this.values[index] + " : ";
            result += ((SolverVariable[]) this.registry.variables)[this.variableIds[index]];
            index = this.nextIndices[index];
            iterations++;
        }
        return result;
    }

}
