/*
 * One country with its name, two-letter code and calling codes, sortable by name.
 */
package com.dorrivio.tracker.model;

import java.util.List;

public class CountryModel implements Comparable<CountryModel> {
    private String name;
    private String alpha2Code;
    private List<String> callingCodes;

    public String getName() {
        return name;
    }

    public String getAlpha2Code() {
        return alpha2Code;
    }

    public List<String> getCallingCodes() {
        return callingCodes;
    }

    @Override
    public int compareTo(CountryModel other) {
        // Uses plain String order, so names differing only in case sort upper case first.
        return name.compareTo(other.name);
    }

    /**
     * The text shown in the suggestion list and restored into the field, e.g. "India (+91)".
     */
    @Override
    public String toString() {
        // Requires at least one calling code and shows only the first, so a country with several
        // codes appears under its first one.
        return name + " (+" + callingCodes.get(0) + ")";
    }
}
