/*
 * Wraps the "countries" array that Gson reads into CountryModel objects; the list stays null if
 * the key is absent.
 */
package com.dorrivio.tracker.model;

import java.util.List;

/**
 * The countries of assets/country.json, filled by Gson.
 */
public class CountryList {
    private List<CountryModel> countries;

    public List<CountryModel> getCountries() {
        return countries;
    }
}
