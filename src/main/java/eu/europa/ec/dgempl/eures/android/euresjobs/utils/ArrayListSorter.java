/*
 * Sorts bean lists in place with Collections.sort, each method supplying its own anonymous
 * Comparator. Countries, regions and ISCO groups are ordered alphabetically by their translated
 * names, ignoring case. Saved favourite vacancies are ordered newest first by their saved date.
 */
package eu.europa.ec.dgempl.eures.android.euresjobs.utils;

import eu.europa.ec.dgempl.eures.android.euresjobs.beans.Country;
import eu.europa.ec.dgempl.eures.android.euresjobs.beans.IscoGroup;
import eu.europa.ec.dgempl.eures.android.euresjobs.beans.JobVacancy;
import eu.europa.ec.dgempl.eures.android.euresjobs.beans.Region;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ArrayListSorter {

    public void sortCountryList(ArrayList<Country> listToSort) {
        Collections.sort(listToSort, new Comparator<Country>() {

            @Override
            public int compare(Country c1, Country c2) {
                // compareToIgnoreCase makes "austria" and "Austria" compare equal, and the stable
                // sort then keeps their existing relative order.
                return c1.getCountryNameTranslated().compareToIgnoreCase(c2.getCountryNameTranslated());
            }});
    }

    public void sortRegionList(ArrayList<Region> listToSort) {
        Collections.sort(listToSort, new Comparator<Region>() {

            @Override
            public int compare(Region r1, Region r2) {
                return r1.getRegionNameTranslated().compareToIgnoreCase(r2.getRegionNameTranslated());
            }});
    }

    public void sortIscoGroupList(ArrayList<IscoGroup> listToSort) {
        Collections.sort(listToSort, new Comparator<IscoGroup>() {

            @Override
            public int compare(IscoGroup ig1, IscoGroup ig2) {
                return ig1.getTranslatedIscoName().compareToIgnoreCase(ig2.getTranslatedIscoName());
            }});
    }

    public void sortFavouriteListByDateSaved(ArrayList<JobVacancy> listToSort){
        Collections.sort(listToSort, new Comparator<JobVacancy>() {
            @Override
            public int compare(JobVacancy jv1, JobVacancy jv2) {
                // The saved date must be a numeric string; a value that is not a number throws
                // NumberFormatException out of the sort.
                Long datejv1 = Long.parseLong(jv1.getDateSaved());
                Long datejv2 = Long.parseLong(jv2.getDateSaved());
                int result = 0;
                // The order is reversed so the larger value comes first: for saved values 200 and
                // 100, compare(200, 100) returns -1, so 200 is placed first; equal values return
                // 0.
                if (datejv1 > datejv2) {
                    result = -1;
                } else if (datejv1 < datejv2) {
                    result = 1;
                }
                return result;
            }
        });
    }
}
