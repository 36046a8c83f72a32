/*
 * Turns a list of job vacancies into an Android Parcel and back, so the whole list can be passed
 * between components. writeToParcel writes the element count and then each vacancy's fields in a
 * fixed order. readFromParcel reads them back in exactly that order into new JobVacancy objects.
 * The two booleans travel as single bytes and the id travels last as an int. A field added to or
 * moved in one method must be added or moved at the same position in the other, or every later
 * value is read into the wrong field.
 */
package eu.europa.ec.dgempl.eures.android.euresjobs.beans.parcelables;

import android.os.Parcel;
import android.os.Parcelable;

import eu.europa.ec.dgempl.eures.android.euresjobs.beans.JobVacancy;

import java.util.ArrayList;

/**
 * Parcelable object of ArrayList<JobVacancy> object.
 *
 */
public class ArrayListJobvacancies extends ArrayList<JobVacancy> implements Parcelable {

    /**
     * Creates an empty list that callers fill with the ordinary ArrayList methods before
     * parcelling it.
     */
    public ArrayListJobvacancies(){

    }

    /**
     * Rebuilds a list from a parcel produced by writeToParcel; this is the path CREATOR uses.
     */
    public ArrayListJobvacancies(Parcel in) {
        readFromParcel(in);
    }

    private void readFromParcel(Parcel in) {
        // Clearing first makes the list hold only what the parcel contains.
        this.clear();
        // The count written first by writeToParcel says how many records follow, and a count of
        // zero yields an empty list.
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            JobVacancy item = new JobVacancy();

            item.setPesId(in.readString());
            item.setJvId(in.readString());
            item.setTitle(in.readString());
            item.setSource(in.readString());
            // A byte of 1 reads as true; 0, or any other value, reads as false.
            item.setEuresFlag(in.readByte() == 1);
            item.setEmployerName(in.readString());
            item.setEmployerContactPerson(in.readString());
            item.setEmployerAddress(in.readString());
            item.setEmployerPhone(in.readString());
            item.setEmployerFax(in.readString());
            item.setEmployerEmail(in.readString());
            item.setContractType(in.readString());
            item.setCountry(in.readString());
            item.setRegion(in.readString());
            item.setDatePublished(in.readString());
            item.setContact(in.readString());
            item.setHowToApply(in.readString());
            item.setExperience(in.readString());
            item.setDrivingLicence(in.readString());
            item.setEducation(in.readString());
            item.setUrl(in.readString());
            item.setRequiredLanguages(in.readString());
            item.setRequiredLanguagesJSONObject(in.readString());
            item.setDescription(in.readString());
            item.setFavorite(in.readByte() == 1);
            item.setDateSaved(in.readString());
            // The id is the last value of each record, read as an int to match the writeInt on the
            // writing side.
            item.setId(in.readInt());

            this.add(item);
        }
    }


    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int size = this.size();
        // The count goes first so the reader knows how many records to expect; a list of 3 writes
        // 3, then three records of 27 values each.
        dest.writeInt(size);
        for (int i = 0; i < size; i++) {

            JobVacancy item = this.get(i);
            dest.writeString(item.getPesId());
            dest.writeString(item.getJvId());
            dest.writeString(item.getTitle());
            dest.writeString(item.getSource());
            // The boolean is encoded as byte 1 for true and 0 for false, which readFromParcel
            // decodes by comparing with 1.
            dest.writeByte((byte) (item.getEuresFlag() ? 1 : 0));
            dest.writeString(item.getEmployerName());
            dest.writeString(item.getEmployerContactPerson());
            dest.writeString(item.getEmployerAddress());
            dest.writeString(item.getEmployerPhone());
            dest.writeString(item.getEmployerFax());
            dest.writeString(item.getEmployerEmail());
            dest.writeString(item.getContractType());
            dest.writeString(item.getCountry());
            dest.writeString(item.getRegion());
            dest.writeString(item.getDatePublished());
            dest.writeString(item.getContact());
            dest.writeString(item.getHowToApply());
            dest.writeString(item.getExperience());
            dest.writeString(item.getDrivingLicence());
            dest.writeString(item.getEducation());
            dest.writeString(item.getUrl());
            dest.writeString(item.getRequiredLanguages());
            dest.writeString(item.getRequiredLanguagesJSONObject());
            dest.writeString(item.getDescription());
            dest.writeByte((byte) (item.getFavorite() ? 1 : 0));
            dest.writeString(item.getDateSaved());
            dest.writeInt(item.getId());

        }
    }

    /**
     * The Android framework uses this creator to rebuild the list from a parcel through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<Object> CREATOR = new Parcelable.Creator<Object>() {
        @Override
        public ArrayListJobvacancies createFromParcel(Parcel in) {
            return new ArrayListJobvacancies(in);
        }

        @Override
        public Object[] newArray(int i) {
            return null;
        }

    };

}
