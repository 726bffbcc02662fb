/*
 * Checks a list of component descriptors for duplicate single providers and for dependency cycles,
 * and throws if it finds either. It first maps each provided class, keyed by the class plus a set
 * flag, to the nodes that provide it. It then links each node to the providers of its kind-0
 * requirements. Finally it keeps removing nodes that nothing depends on; if fewer nodes are
 * removed than there are descriptors, the remaining nodes are reported in a CycleException.
 */
package app.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import components.ComponentDescriptor;
import components.ComponentNode;
import components.CycleException;
import components.DependencyKey;
import components.DependencyRequirement;

public abstract class ComponentGraphValidator {
    public static void
    validateGraph(ArrayList descriptors) {

        int descriptorCount = descriptors.size();

        HashMap providers = new HashMap(descriptorCount);
        Iterator iterator;

        for (iterator = descriptors.iterator(); iterator.hasNext(); ) {
            ComponentDescriptor descriptor = (ComponentDescriptor) iterator.next();
            ComponentNode node = new ComponentNode(descriptor);
            Set<Class> provides = (Set<Class>) descriptor.provides;

            for (Class providedClass : provides) {

                // Kind-0 descriptors produce a non-set key and may have only one provider per
                // class; other kinds use the set key and may share it.
                boolean single = descriptor.kind == 0;
                DependencyKey key = new DependencyKey(providedClass, !single);

                if (!providers.containsKey(key)) {
                    providers.put(key, new HashSet());
                }

                Set<ComponentNode> nodeSet = (Set<ComponentNode>) providers.get(key);

                //noinspection SizeReplaceableByIsEmpty
                if (nodeSet.size() > 0 && single) {
                    throw new IllegalArgumentException(
                            "Multiple components provide " + providedClass + "."
                    );
                }

                nodeSet.add(node);
            }
        }

        for (Iterator groups = providers.values().iterator(); groups.hasNext(); ) {
            Set group = (Set) groups.next();

            for (Iterator members = group.iterator(); members.hasNext(); ) {
                ComponentNode node = (ComponentNode) members.next();

                for (DependencyRequirement request :
                        (Set<DependencyRequirement>) node.descriptor.requirements) {

                    // Only requirements of kind 0 add edges: a type-2 request is matched against
                    // set-key providers, and any other type against single providers.
                    if (request.kind == 0) {
                        boolean isSet = request.type == 2;

                        DependencyKey lookupKey = new DependencyKey(
                                request.dependencyClass,
                                isSet
                        );

                        Set set = (Set) providers.get(lookupKey);

                        // A requirement that nobody provides adds no edge and is not reported
                        // here.
                        if (set == null) {
                            continue;
                        }

                        for (Iterator targets = set.iterator(); targets.hasNext(); ) {
                            ComponentNode target = (ComponentNode) targets.next();
                            node.dependencies.add(target);
                            target.dependents.add(node);
                        }
                    }
                }
            }
        }

        HashSet<ComponentNode> nodes = new HashSet<>();

        for (Iterator values = providers.values().iterator(); values.hasNext(); ) {
            Set set = (Set) values.next();
            nodes.addAll(set);
        }

        // Nodes that nothing depends on; processed in topological order
        HashSet roots = new HashSet();

        for (Iterator iterator3 = nodes.iterator(); iterator3.hasNext(); ) {
            ComponentNode node = (ComponentNode) iterator3.next();

            if (node.dependents.size() == 0) {
                roots.add(node);
            }
        }

        int i = 0;

        // Each removed node is taken off its dependencies' dependent sets, and a dependency left
        // with no dependents becomes ready. Nodes on a cycle never reach zero dependents, so they
        // are never removed and i stays short. Example: if A needs B and B needs A, there are no
        // roots, i stays 0, and 0 differs from 2, so the check below throws.
        while (roots.size() != 0) {
            Iterator it = roots.iterator();
            ComponentNode current = (ComponentNode) it.next();
            it.remove();
            ++i;

            for (Iterator deps = current.dependencies.iterator(); deps.hasNext(); ) {
                ComponentNode dependency = (ComponentNode) deps.next();
                dependency.dependents.remove(current);

                if (dependency.dependents.size() == 0) {
                    roots.add(dependency);
                }
            }
        }

        if (i != descriptors.size()) {
            ArrayList<ComponentDescriptor> cycleDescriptors = new ArrayList<>();

            for (Iterator iterator1 = nodes.iterator(); iterator1.hasNext(); ) {
                ComponentNode node = (ComponentNode) iterator1.next();

                // Nodes still holding both dependents and dependencies are listed, which covers
                // every node on a cycle.
                if (node.dependents.size() != 0 && node.dependencies.size() != 0) {
                    cycleDescriptors.add(node.descriptor);
                }
            }

            String string = "Dependency cycle detected: " + Arrays.toString(cycleDescriptors.toArray());

            throw new CycleException(string);
        }
    }
}
