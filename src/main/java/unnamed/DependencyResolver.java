/*
 * Checks a list of ComponentRegistration entries for a second provider of an exclusive interface
 * and for dependency cycles. Each provided interface, paired with a boolean flag, maps to the
 * nodes providing it; each node is then linked to the providers of its direct dependencies, and
 * nodes that nothing remaining depends on are removed one by one. Nodes that cannot be removed
 * lead to a NamedKeyException listing the components caught in the cycle.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public abstract class DependencyResolver {
    public static void detectCycles(ArrayList arrayList) {
        HashMap map = new HashMap(arrayList.size());
        int size = arrayList.size();
        int processed = 0;
        int index = 0;
        while (index < size) {
            ComponentRegistration componentRegistration = (ComponentRegistration) arrayList.get(index);
            index++;
            TrackedSets trackedSets = new TrackedSets(componentRegistration);
            for (Class cls : (Set<Class>) componentRegistration.providedInterfaces) {
                // Registrations of type 0 claim their key exclusively; the key's flag is the
                // negation of that, so exclusive and non-exclusive providers of one interface land
                // under different keys.
                boolean single = componentRegistration.type == 0;
                DependencyKey dependencyKey = new DependencyKey(cls, !single);
                if (!map.containsKey(dependencyKey)) {
                    map.put(dependencyKey, new HashSet());
                }
                Set set3 = (Set) map.get(dependencyKey);
                // A second provider of an exclusive key stops the check through Checks.fail;
                // non-exclusive keys collect every provider.
                if (!set3.isEmpty() && single) {
                    Checks.fail("Multiple components provide ", cls, ".");
                    return;
                }
                set3.add(trackedSets);
            }
        }
        // link every node to the nodes providing its direct dependencies
        Iterator it = map.values().iterator();
        while (it.hasNext()) {
            for (TrackedSets trackedSets2 : (Set<TrackedSets>) it.next()) {
                for (DependencyRequirement dependencyRequirement : (Set<DependencyRequirement>) trackedSets2.component.dependencies) {
                    if (dependencyRequirement.injection == 0) {
                        // Only requirements with injection 0 create edges; the lookup flag is true
                        // for requirement type 2, and a dependency that nobody provides is
                        // skipped, not reported.
                        Set set4 = (Set) map.get(new DependencyKey(dependencyRequirement.target, dependencyRequirement.type == 2));
                        if (set4 == null) {
                            continue;
                        }
                        for (TrackedSets trackedSets3 : (Set<TrackedSets>) set4) {
                            // pending lists the providers a node needs; cancelled lists the nodes
                            // still depending on it.
                            trackedSets2.pending.add(trackedSets3);
                            trackedSets3.cancelled.add(trackedSets2);
                        }
                    }
                }
            }
        }
        HashSet hashSet = new HashSet();
        for (Set set : (Collection<Set>) map.values()) {
            hashSet.addAll(set);
        }
        HashSet hashSet2 = new HashSet();
        for (TrackedSets trackedSets4 : (HashSet<TrackedSets>) hashSet) {
            // Removal starts from nodes that no other node depends on.
            if (trackedSets4.cancelled.isEmpty()) {
                hashSet2.add(trackedSets4);
            }
        }
        while (!hashSet2.isEmpty()) {
            TrackedSets trackedSets6 = (TrackedSets) hashSet2.iterator().next();
            hashSet2.remove(trackedSets6);
            processed++;
            for (TrackedSets trackedSets7 : (HashSet<TrackedSets>) trackedSets6.pending) {
                // Removing a processed dependent may free a provider. Example: A needs B and B
                // needs C; A starts, then B is freed, then C, giving 3 processed.
                trackedSets7.cancelled.remove(trackedSets6);
                if (trackedSets7.cancelled.isEmpty()) {
                    hashSet2.add(trackedSets7);
                }
            }
        }
        // Equal counts mean the removal reached as many nodes as there are registrations, so no
        // cycle remains.
        if (processed == arrayList.size()) {
            return;
        }
        ArrayList arrayList2 = new ArrayList();
        for (TrackedSets trackedSets5 : (HashSet<TrackedSets>) hashSet) {
            // Only nodes with both a remaining dependent and a remaining provider are listed. With
            // A needing B and B needing A, neither can start, processed stays 0 and both appear in
            // the message.
            if (!trackedSets5.cancelled.isEmpty() && !trackedSets5.pending.isEmpty()) {
                arrayList2.add(trackedSets5.component);
            }
        }
        throw new NamedKeyException("Dependency cycle detected: " + Arrays.toString(arrayList2.toArray()), 2);
    }
}
