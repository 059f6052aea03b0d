// Stand-in for Firebase A/B Testing: keeps the experiments that the remote config hands over.
package com.google.firebase.abt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FirebaseABTesting {
    public List<Map<String, String>> experiments = new ArrayList<>();

    public void replaceAllExperiments(List<Map<String, String>> replacement) throws AbtException {
        if (replacement == null) {
            throw new AbtException("The replacement experiment list is null.");
        }
        // Entries are kept unchecked; Firebase validates each, throwing AbtException.
        experiments = new ArrayList<>(replacement);
    }
}
