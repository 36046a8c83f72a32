/*
 * Checks that job vacancies come back equal field by field after a Bundle is written to a Parcel
 * and read back, both alone and inside an ArrayListJobvacancies. Reflection fills every String
 * field with its own name. A field that the parcel code drops or swaps then fails with that
 * field's name in the message.
 */
package eu.europa.ec.dgempl.eures.android.euresjobs.beans.parcelables;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;

import eu.europa.ec.dgempl.eures.android.euresjobs.AppTestCase;
import eu.europa.ec.dgempl.eures.android.euresjobs.beans.JobVacancy;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;

import org.junit.Test;

public class ArrayListJobvacanciesTest extends AppTestCase {

	@Test
	public void everyFieldSurvivesAParcelledBundle() throws Exception {
		ArrayListJobvacancies list = new ArrayListJobvacancies();
		// The bare vacancy keeps its constructor defaults apart from the flag, so the list also
		// covers unset values next to a fully filled one.
		JobVacancy full = new JobVacancy(), bare = new JobVacancy();
		Field[] fields = JobVacancy.class.getDeclaredFields();
		AccessibleObject.setAccessible(fields, true);
		for (Field f : fields) {
			if (f.getType() == String.class) f.set(full, f.getName() + "-value");
		}
		full.setEuresFlag(true);
		full.setFavorite(true);
		full.setId(7);
		bare.setEuresFlag(false);
		list.add(full);
		list.add(bare);

		Bundle bundle = new Bundle();
		bundle.putParcelable("jvlist", list);
		bundle.putParcelable("jv", full);
		Parcel parcel = Parcel.obtain();
		bundle.writeToParcel(parcel, 0);
		// The read must start from position 0, because after writing the position sits past the
		// data.
		parcel.setDataPosition(0);
		Bundle read = Bundle.CREATOR.createFromParcel(parcel);
		// Without the app's class loader, the Bundle could not resolve the app's Parcelable
		// classes when it unparcels them.
		read.setClassLoader(ArrayListJobvacancies.class.getClassLoader());
		ArrayListJobvacancies back = read.getParcelable("jvlist");
		JobVacancy backAlone = read.getParcelable("jv");
		parcel.recycle();

		assertEquals(2, back.size());
		for (int i = 0; i < 2; i++) {
			// The originals in list are compared with their copies over every declared field, not
			// only the String ones.
			for (Field f : fields) assertEquals(f.getName(), f.get(list.get(i)), f.get(back.get(i)));
		}
		for (Field f : fields) assertEquals(f.getName(), f.get(full), f.get(backAlone));
	}
}
