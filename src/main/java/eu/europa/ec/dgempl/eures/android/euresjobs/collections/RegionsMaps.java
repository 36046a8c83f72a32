/*
 * Builds a set of lookup tables that map region code strings to Region objects: one HashMap per
 * country, plus one combined table. The constructor does all the work. For each country it creates
 * a map and fills it with entries whose key is the same code passed to the Region, taking each
 * display name from string resources through the supplied Context. It then copies every country
 * table into the combined table and adds one extra entry under "ZZZ". The getters only return the
 * tables built there, so the only call order is that the object must be constructed first.
 */
package eu.europa.ec.dgempl.eures.android.euresjobs.collections;

import android.content.Context;

import eu.europa.ec.dgempl.eures.android.euresjobs.R;
import eu.europa.ec.dgempl.eures.android.euresjobs.beans.Region;

import java.util.HashMap;

/**
 * Keeps no reference to the Context after construction; the Context is used only to read strings
 * while the tables are filled. Each display name handed to a Region is therefore fixed to whatever
 * the Context's resources returned at that moment. A later locale or configuration change does not
 * alter these names; only a new instance picks up the new text.
 */
public class RegionsMaps {

    /**
     * Each country field is final and is assigned once in the constructor, so Java requires every
     * one of them to be set there; a new country field without a matching assignment will not
     * compile. Only the field reference is final: the HashMap behind it stays mutable, and anyone
     * holding the getter's result can change its contents.
     */
    private final HashMap<String, Region> ATregions;
    private final HashMap<String, Region> BEregions;
    private final HashMap<String, Region> BGregions;
    private final HashMap<String, Region> CHregions;
    /**
     * This table is created but never given an entry, as are the ones for EE, IS, LI, LU, LV, MT
     * and SK, eight in all. Because each is a real empty HashMap rather than null, callers can
     * iterate it or call get on it without a null check.
     */
    private final HashMap<String, Region> CYregions;
    private final HashMap<String, Region> CZregions;
    private final HashMap<String, Region> DEregions;
    private final HashMap<String, Region> DKregions;
    private final HashMap<String, Region> EEregions;
    private final HashMap<String, Region> ESregions;
    private final HashMap<String, Region> FIregions;
    private final HashMap<String, Region> FRregions;
    private final HashMap<String, Region> GRregions;
    private final HashMap<String, Region> HUregions;
    private final HashMap<String, Region> HRregions;
    /**
     * Filled from the entries grouped under the Ireland comment in the constructor; the field and
     * its getter keep the IR spelling, so any new code must use that same name.
     */
    private final HashMap<String, Region> IRregions;
    private final HashMap<String, Region> ISregions;
    private final HashMap<String, Region> ITregions;
    private final HashMap<String, Region> LIregions;
    private final HashMap<String, Region> LTregions;
    private final HashMap<String, Region> LUregions;
    private final HashMap<String, Region> LVregions;
    private final HashMap<String, Region> MTregions;
    private final HashMap<String, Region> NLregions;
    private final HashMap<String, Region> NOregions;
    private final HashMap<String, Region> PLregions;
    private final HashMap<String, Region> PTregions;
    private final HashMap<String, Region> ROregions;
    private final HashMap<String, Region> SEregions;
    private final HashMap<String, Region> SIregions;
    private final HashMap<String, Region> SKregions;
    private final HashMap<String, Region> UKregions;
    /**
     * Union of every country table plus the "ZZZ" entry. With the entries shown it holds 276
     * mappings: 275 from the country tables, whose keys never repeat across countries, plus one
     * extra. It is a separate HashMap, so it shares the Region objects with the country tables but
     * not their map structure.
     */
    private final HashMap<String, Region> ALLregions;

    /**
     * Needs a non-null Context, because getResources() is called on it once for every entry, 276
     * times in total. The steps must keep their order: every country table has to be complete
     * before the merge into ALLregions at the end. That merge copies only the mappings present at
     * the time of the copy, so anything added to a country table afterwards is missing from the
     * combined one.
     */
    public RegionsMaps(Context context) {
        //AT
        ATregions = new HashMap<>();
        // Every entry follows one pattern: the map key, the Region's first argument and the suffix
        // of the string resource name are the same code. For example, key "RD31" pairs with
        // R.string.region_input_rd31. If a key differs from the Region's own code, get returns a
        // Region whose code does not match the key used to find it, so both literals have to
        // change together.
        ATregions.put("RD31", new Region("RD31", context.getResources().getString(R.string.region_input_rd31)));
        ATregions.put("RD22", new Region("RD22", context.getResources().getString(R.string.region_input_rd22)));
        ATregions.put("RD21", new Region("RD21", context.getResources().getString(R.string.region_input_rd21)));
        ATregions.put("RD34", new Region("RD34", context.getResources().getString(R.string.region_input_rd34)));
        ATregions.put("RD11", new Region("RD11", context.getResources().getString(R.string.region_input_rd11)));
        ATregions.put("RD32", new Region("RD32", context.getResources().getString(R.string.region_input_rd32)));
        ATregions.put("RD13", new Region("RD13", context.getResources().getString(R.string.region_input_rd13)));
        ATregions.put("RD12", new Region("RD12", context.getResources().getString(R.string.region_input_rd12)));
        // The order of these put calls has no effect on the order in which entries come back.
        // HashMap iteration order is unrelated to insertion order, so any list built from these
        // tables needs its own sorting whenever order matters, for example for display.
        ATregions.put("RD33", new Region("RD33", context.getResources().getString(R.string.region_input_rd33)));

        //Belgium
        BEregions = new HashMap<>();
        // Three entries. As in every table here, putting the same key twice would silently replace
        // the first Region with the second, leaving the table one entry short of its number of put
        // lines with no error.
        BEregions.put("R52", new Region("R52", context.getResources().getString(R.string.region_input_r52)));
        BEregions.put("R53", new Region("R53", context.getResources().getString(R.string.region_input_r53)));
        BEregions.put("R51", new Region("R51", context.getResources().getString(R.string.region_input_r51)));

        //Bulgaria
        BGregions = new HashMap<>();
        // Six entries, all keyed with the BG prefix. That prefix keeps them apart from every other
        // table's keys, which matters when the tables are merged: a key shared between two
        // countries would leave only one of the two Regions in ALLregions.
        BGregions.put("BG41", new Region("BG41", context.getResources().getString(R.string.region_input_bg41)));
        BGregions.put("BG34", new Region("BG34", context.getResources().getString(R.string.region_input_bg34)));
        BGregions.put("BG33", new Region("BG33", context.getResources().getString(R.string.region_input_bg33)));
        BGregions.put("BG32", new Region("BG32", context.getResources().getString(R.string.region_input_bg32)));
        BGregions.put("BG31", new Region("BG31", context.getResources().getString(R.string.region_input_bg31)));
        BGregions.put("BG42", new Region("BG42", context.getResources().getString(R.string.region_input_bg42)));

        //Switzerland
        CHregions = new HashMap<>();
        // Seven entries, written here from RV07 down to RV01. The descending order in the source
        // is not kept by the map, as noted above, so nothing depends on it.
        CHregions.put("RV07", new Region("RV07", context.getResources().getString(R.string.region_input_rv07)));
        CHregions.put("RV06", new Region("RV06", context.getResources().getString(R.string.region_input_rv06)));
        CHregions.put("RV05", new Region("RV05", context.getResources().getString(R.string.region_input_rv05)));
        CHregions.put("RV04", new Region("RV04", context.getResources().getString(R.string.region_input_rv04)));
        CHregions.put("RV03", new Region("RV03", context.getResources().getString(R.string.region_input_rv03)));
        CHregions.put("RV02", new Region("RV02", context.getResources().getString(R.string.region_input_rv02)));
        CHregions.put("RV01", new Region("RV01", context.getResources().getString(R.string.region_input_rv01)));

        //Cyprus
        CYregions = new HashMap<>();

        //Czech Republic
        CZregions = new HashMap<>();
        // Fourteen entries whose codes differ in length: "RL01" sits next to five-character codes
        // such as "RL072". Keys are plain strings compared with equals, so no length or format is
        // enforced, and a lookup must pass the exact string, case included, or get returns null.
        CZregions.put("RL072", new Region("RL072", context.getResources().getString(R.string.region_input_rl072)));
        CZregions.put("RL071", new Region("RL071", context.getResources().getString(R.string.region_input_rl071)));
        CZregions.put("RL062", new Region("RL062", context.getResources().getString(R.string.region_input_rl062)));
        CZregions.put("RL061", new Region("RL061", context.getResources().getString(R.string.region_input_rl061)));
        CZregions.put("RL080", new Region("RL080", context.getResources().getString(R.string.region_input_rl080)));
        CZregions.put("RL01", new Region("RL01", context.getResources().getString(R.string.region_input_rl01)));
        CZregions.put("RL053", new Region("RL053", context.getResources().getString(R.string.region_input_rl053)));
        CZregions.put("RL031", new Region("RL031", context.getResources().getString(R.string.region_input_rl031)));
        CZregions.put("RL032", new Region("RL032", context.getResources().getString(R.string.region_input_rl032)));
        CZregions.put("RL041", new Region("RL041", context.getResources().getString(R.string.region_input_rl041)));
        CZregions.put("RL042", new Region("RL042", context.getResources().getString(R.string.region_input_rl042)));
        CZregions.put("RL051", new Region("RL051", context.getResources().getString(R.string.region_input_rl051)));
        CZregions.put("RL052", new Region("RL052", context.getResources().getString(R.string.region_input_rl052)));
        CZregions.put("RL020", new Region("RL020", context.getResources().getString(R.string.region_input_rl020)));

        //Germany
        DEregions = new HashMap<>();
        // Sixteen entries whose last character runs through digits and letters. Letters are upper
        // case in the key but lower case in the resource name, so R1E pairs with
        // R.string.region_input_r1e. A new code must follow that same pairing, or the entry gets
        // another resource or fails to compile.
        DEregions.put("R19", new Region("R19", context.getResources().getString(R.string.region_input_r19)));
        DEregions.put("R18", new Region("R18", context.getResources().getString(R.string.region_input_r18)));
        DEregions.put("R13", new Region("R13", context.getResources().getString(R.string.region_input_r13)));
        DEregions.put("R16", new Region("R16", context.getResources().getString(R.string.region_input_r16)));
        DEregions.put("R17", new Region("R17", context.getResources().getString(R.string.region_input_r17)));
        DEregions.put("R12", new Region("R12", context.getResources().getString(R.string.region_input_r12)));
        DEregions.put("R14", new Region("R14", context.getResources().getString(R.string.region_input_r14)));
        DEregions.put("R15", new Region("R15", context.getResources().getString(R.string.region_input_r15)));
        DEregions.put("R1E", new Region("R1E", context.getResources().getString(R.string.region_input_r1e)));
        DEregions.put("R11", new Region("R11", context.getResources().getString(R.string.region_input_r11)));
        DEregions.put("R1F", new Region("R1F", context.getResources().getString(R.string.region_input_r1f)));
        DEregions.put("R1G", new Region("R1G", context.getResources().getString(R.string.region_input_r1g)));
        DEregions.put("R1A", new Region("R1A", context.getResources().getString(R.string.region_input_r1a)));
        DEregions.put("R1B", new Region("R1B", context.getResources().getString(R.string.region_input_r1b)));
        DEregions.put("R1C", new Region("R1C", context.getResources().getString(R.string.region_input_r1c)));
        DEregions.put("R1D", new Region("R1D", context.getResources().getString(R.string.region_input_r1d)));

        //Denmark
        DKregions = new HashMap<>();
        // Five entries, DK01 to DK05, written in no particular order; the map ignores insertion
        // order anyway.
        DKregions.put("DK04", new Region("DK04", context.getResources().getString(R.string.region_input_dk04)));
        DKregions.put("DK03", new Region("DK03", context.getResources().getString(R.string.region_input_dk03)));
        DKregions.put("DK01", new Region("DK01", context.getResources().getString(R.string.region_input_dk01)));
        DKregions.put("DK05", new Region("DK05", context.getResources().getString(R.string.region_input_dk05)));
        DKregions.put("DK02", new Region("DK02", context.getResources().getString(R.string.region_input_dk02)));

        //Estonia
        EEregions = new HashMap<>();

        //Spain
        ESregions = new HashMap<>();
        // Eighteen entries. Most codes have four characters, but "RB3" and "RB7" have three; each
        // is still a distinct key looked up by exact string match.
        ESregions.put("RB11", new Region("RB11", context.getResources().getString(R.string.region_input_rb11)));
        ESregions.put("RB12", new Region("RB12", context.getResources().getString(R.string.region_input_rb12)));
        ESregions.put("RB13", new Region("RB13", context.getResources().getString(R.string.region_input_rb13)));
        ESregions.put("RB21", new Region("RB21", context.getResources().getString(R.string.region_input_rb21)));
        ESregions.put("RB22", new Region("RB22", context.getResources().getString(R.string.region_input_rb22)));
        ESregions.put("RB23", new Region("RB23", context.getResources().getString(R.string.region_input_rb23)));
        ESregions.put("RB24", new Region("RB24", context.getResources().getString(R.string.region_input_rb24)));
        ESregions.put("RB3", new Region("RB3", context.getResources().getString(R.string.region_input_rb3)));
        ESregions.put("RB41", new Region("RB41", context.getResources().getString(R.string.region_input_rb41)));
        ESregions.put("RB42", new Region("RB42", context.getResources().getString(R.string.region_input_rb42)));
        ESregions.put("RB43", new Region("RB43", context.getResources().getString(R.string.region_input_rb43)));
        ESregions.put("RB51", new Region("RB51", context.getResources().getString(R.string.region_input_rb51)));
        ESregions.put("RB52", new Region("RB52", context.getResources().getString(R.string.region_input_rb52)));
        ESregions.put("RB53", new Region("RB53", context.getResources().getString(R.string.region_input_rb53)));
        ESregions.put("RB61", new Region("RB61", context.getResources().getString(R.string.region_input_rb61)));
        ESregions.put("RB62", new Region("RB62", context.getResources().getString(R.string.region_input_rb62)));
        ESregions.put("RB63", new Region("RB63", context.getResources().getString(R.string.region_input_rb63)));
        ESregions.put("RB7", new Region("RB7", context.getResources().getString(R.string.region_input_rb7)));

        //Finland
        FIregions = new HashMap<>();
        // Twenty entries, with five-character codes from RF111 to RF152. Like every table, it is
        // filled once here and never changed by this class afterwards.
        FIregions.put("RF111", new Region("RF111", context.getResources().getString(R.string.region_input_rf111)));
        FIregions.put("RF121", new Region("RF121", context.getResources().getString(R.string.region_input_rf121)));
        FIregions.put("RF211", new Region("RF211", context.getResources().getString(R.string.region_input_rf211)));
        FIregions.put("RF152", new Region("RF152", context.getResources().getString(R.string.region_input_rf152)));
        FIregions.put("RF151", new Region("RF151", context.getResources().getString(R.string.region_input_rf151)));
        FIregions.put("RF144", new Region("RF144", context.getResources().getString(R.string.region_input_rf144)));
        FIregions.put("RF143", new Region("RF143", context.getResources().getString(R.string.region_input_rf143)));
        FIregions.put("RF142", new Region("RF142", context.getResources().getString(R.string.region_input_rf142)));
        FIregions.put("RF141", new Region("RF141", context.getResources().getString(R.string.region_input_rf141)));
        FIregions.put("RF134", new Region("RF134", context.getResources().getString(R.string.region_input_rf134)));
        FIregions.put("RF133", new Region("RF133", context.getResources().getString(R.string.region_input_rf133)));
        FIregions.put("RF132", new Region("RF132", context.getResources().getString(R.string.region_input_rf132)));
        FIregions.put("RF131", new Region("RF131", context.getResources().getString(R.string.region_input_rf131)));
        FIregions.put("RF127", new Region("RF127", context.getResources().getString(R.string.region_input_rf127)));
        FIregions.put("RF126", new Region("RF126", context.getResources().getString(R.string.region_input_rf126)));
        FIregions.put("RF125", new Region("RF125", context.getResources().getString(R.string.region_input_rf125)));
        FIregions.put("RF124", new Region("RF124", context.getResources().getString(R.string.region_input_rf124)));
        FIregions.put("RF123", new Region("RF123", context.getResources().getString(R.string.region_input_rf123)));
        FIregions.put("RF122", new Region("RF122", context.getResources().getString(R.string.region_input_rf122)));
        FIregions.put("RF112", new Region("RF112", context.getResources().getString(R.string.region_input_rf112)));

        //France
        FRregions = new HashMap<>();
        // Twenty-three entries, the largest country table, holding codes of three and four
        // characters such as "R23" and "R221". The R2 prefix keeps its keys apart from those of
        // the other R-prefixed tables (R1, R3, R4, R5, R7, R80), so the merge loses none of them.
        FRregions.put("R282", new Region("R282", context.getResources().getString(R.string.region_input_r282)));
        FRregions.put("R283", new Region("R283", context.getResources().getString(R.string.region_input_r283)));
        FRregions.put("R281", new Region("R281", context.getResources().getString(R.string.region_input_r281)));
        FRregions.put("R272", new Region("R272", context.getResources().getString(R.string.region_input_r272)));
        FRregions.put("R271", new Region("R271", context.getResources().getString(R.string.region_input_r271)));
        FRregions.put("R263", new Region("R263", context.getResources().getString(R.string.region_input_r263)));
        FRregions.put("R262", new Region("R262", context.getResources().getString(R.string.region_input_r262)));
        FRregions.put("R261", new Region("R261", context.getResources().getString(R.string.region_input_r261)));
        FRregions.put("R253", new Region("R253", context.getResources().getString(R.string.region_input_r253)));
        FRregions.put("R252", new Region("R252", context.getResources().getString(R.string.region_input_r252)));
        FRregions.put("R251", new Region("R251", context.getResources().getString(R.string.region_input_r251)));
        FRregions.put("R243", new Region("R243", context.getResources().getString(R.string.region_input_r243)));
        FRregions.put("R242", new Region("R242", context.getResources().getString(R.string.region_input_r242)));
        FRregions.put("R241", new Region("R241", context.getResources().getString(R.string.region_input_r241)));
        FRregions.put("R23", new Region("R23", context.getResources().getString(R.string.region_input_r23)));
        FRregions.put("R226", new Region("R226", context.getResources().getString(R.string.region_input_r226)));
        FRregions.put("R225", new Region("R225", context.getResources().getString(R.string.region_input_r225)));
        FRregions.put("R224", new Region("R224", context.getResources().getString(R.string.region_input_r224)));
        FRregions.put("R223", new Region("R223", context.getResources().getString(R.string.region_input_r223)));
        FRregions.put("R222", new Region("R222", context.getResources().getString(R.string.region_input_r222)));
        FRregions.put("R29", new Region("R29", context.getResources().getString(R.string.region_input_r29)));
        FRregions.put("R21", new Region("R21", context.getResources().getString(R.string.region_input_r21)));
        FRregions.put("R221", new Region("R221", context.getResources().getString(R.string.region_input_r221)));

        //Greece
        GRregions = new HashMap<>();
        // Thirteen entries, including "RA003" beside four-character codes. As with any key, it
        // only has to match the exact string used in a lookup; the map applies no pattern.
        GRregions.put("RA42", new Region("RA42", context.getResources().getString(R.string.region_input_ra42)));
        GRregions.put("RA11", new Region("RA11", context.getResources().getString(R.string.region_input_ra11)));
        GRregions.put("RA12", new Region("RA12", context.getResources().getString(R.string.region_input_ra12)));
        GRregions.put("RA13", new Region("RA13", context.getResources().getString(R.string.region_input_ra13)));
        GRregions.put("RA14", new Region("RA14", context.getResources().getString(R.string.region_input_ra14)));
        GRregions.put("RA21", new Region("RA21", context.getResources().getString(R.string.region_input_ra21)));
        GRregions.put("RA43", new Region("RA43", context.getResources().getString(R.string.region_input_ra43)));
        GRregions.put("RA23", new Region("RA23", context.getResources().getString(R.string.region_input_ra23)));
        GRregions.put("RA24", new Region("RA24", context.getResources().getString(R.string.region_input_ra24)));
        GRregions.put("RA25", new Region("RA25", context.getResources().getString(R.string.region_input_ra25)));
        // This five-character key follows the same rule as the rest: key, Region code and resource
        // suffix are the same code.
        GRregions.put("RA003", new Region("RA003", context.getResources().getString(R.string.region_input_ra003)));
        GRregions.put("RA41", new Region("RA41", context.getResources().getString(R.string.region_input_ra41)));
        GRregions.put("RA22", new Region("RA22", context.getResources().getString(R.string.region_input_ra22)));

        //Hungary
        HUregions = new HashMap<>();
        // Seven entries, RN01 to RN07, written out of numeric order, which the map does not keep.
        HUregions.put("RN01", new Region("RN01", context.getResources().getString(R.string.region_input_rn01)));
        HUregions.put("RN02", new Region("RN02", context.getResources().getString(R.string.region_input_rn02)));
        HUregions.put("RN03", new Region("RN03", context.getResources().getString(R.string.region_input_rn03)));
        HUregions.put("RN07", new Region("RN07", context.getResources().getString(R.string.region_input_rn07)));
        HUregions.put("RN05", new Region("RN05", context.getResources().getString(R.string.region_input_rn05)));
        HUregions.put("RN06", new Region("RN06", context.getResources().getString(R.string.region_input_rn06)));
        HUregions.put("RN04", new Region("RN04", context.getResources().getString(R.string.region_input_rn04)));

        //Croatia
        HRregions = new HashMap<>();
        // Only two entries. A code not listed here gives null from get, so code reading
        // getHRregions() must handle a missing code rather than assume every code of this country
        // is present.
        HRregions.put("HR03", new Region("HR03", context.getResources().getString(R.string.region_input_hr03)));
        HRregions.put("HR04", new Region("HR04", context.getResources().getString(R.string.region_input_hr04)));

        //Ireland
        IRregions = new HashMap<>();
        // Seven entries whose keys share the R80 prefix. That sets them apart from the UK table's
        // R7 keys, even though both start with R.
        IRregions.put("R8006", new Region("R8006", context.getResources().getString(R.string.region_input_r8006)));
        IRregions.put("R8005", new Region("R8005", context.getResources().getString(R.string.region_input_r8005)));
        IRregions.put("R8003", new Region("R8003", context.getResources().getString(R.string.region_input_r8003)));
        IRregions.put("R8002", new Region("R8002", context.getResources().getString(R.string.region_input_r8002)));
        IRregions.put("R8001", new Region("R8001", context.getResources().getString(R.string.region_input_r8001)));
        IRregions.put("R8008", new Region("R8008", context.getResources().getString(R.string.region_input_r8008)));
        IRregions.put("R8007", new Region("R8007", context.getResources().getString(R.string.region_input_r8007)));

        //Iceland
        ISregions = new HashMap<>();

        //Italy
        ITregions = new HashMap<>();
        // Twenty entries, with codes of three and four characters that include letters, such as
        // "R3A" and "R3B". Their resource names use the lower-case suffixes r3a and r3b.
        ITregions.put("R382", new Region("R382", context.getResources().getString(R.string.region_input_r382)));
        ITregions.put("R391", new Region("R391", context.getResources().getString(R.string.region_input_r391)));
        ITregions.put("R392", new Region("R392", context.getResources().getString(R.string.region_input_r392)));
        ITregions.put("R393", new Region("R393", context.getResources().getString(R.string.region_input_r393)));
        ITregions.put("R3A", new Region("R3A", context.getResources().getString(R.string.region_input_r3a)));
        ITregions.put("R3B", new Region("R3B", context.getResources().getString(R.string.region_input_r3b)));
        ITregions.put("R311", new Region("R311", context.getResources().getString(R.string.region_input_r311)));
        ITregions.put("R312", new Region("R312", context.getResources().getString(R.string.region_input_r312)));
        ITregions.put("R313", new Region("R313", context.getResources().getString(R.string.region_input_r313)));
        ITregions.put("R32", new Region("R32", context.getResources().getString(R.string.region_input_r32)));
        ITregions.put("R331", new Region("R331", context.getResources().getString(R.string.region_input_r331)));
        ITregions.put("R381", new Region("R381", context.getResources().getString(R.string.region_input_r381)));
        ITregions.put("R37", new Region("R37", context.getResources().getString(R.string.region_input_r37)));
        ITregions.put("R36", new Region("R36", context.getResources().getString(R.string.region_input_r36)));
        ITregions.put("R353", new Region("R353", context.getResources().getString(R.string.region_input_r353)));
        ITregions.put("R352", new Region("R352", context.getResources().getString(R.string.region_input_r352)));
        ITregions.put("R351", new Region("R351", context.getResources().getString(R.string.region_input_r351)));
        ITregions.put("R332", new Region("R332", context.getResources().getString(R.string.region_input_r332)));
        ITregions.put("R333", new Region("R333", context.getResources().getString(R.string.region_input_r333)));
        ITregions.put("R34", new Region("R34", context.getResources().getString(R.string.region_input_r34)));

        //Liechtenstein
        LIregions = new HashMap<>();

        //Lithuania
        LTregions = new HashMap<>();
        // Ten entries from LT001 to LT00A. The letter-suffixed key is a separate string from the
        // numeric ones, and its resource name is lower-cased to region_input_lt00a.
        LTregions.put("LT002", new Region("LT002", context.getResources().getString(R.string.region_input_lt002)));
        LTregions.put("LT003", new Region("LT003", context.getResources().getString(R.string.region_input_lt003)));
        LTregions.put("LT004", new Region("LT004", context.getResources().getString(R.string.region_input_lt004)));
        LTregions.put("LT005", new Region("LT005", context.getResources().getString(R.string.region_input_lt005)));
        LTregions.put("LT007", new Region("LT007", context.getResources().getString(R.string.region_input_lt007)));
        LTregions.put("LT008", new Region("LT008", context.getResources().getString(R.string.region_input_lt008)));
        LTregions.put("LT009", new Region("LT009", context.getResources().getString(R.string.region_input_lt009)));
        LTregions.put("LT00A", new Region("LT00A", context.getResources().getString(R.string.region_input_lt00a)));
        LTregions.put("LT001", new Region("LT001", context.getResources().getString(R.string.region_input_lt001)));
        LTregions.put("LT006", new Region("LT006", context.getResources().getString(R.string.region_input_lt006)));

        //Luxembourg
        LUregions = new HashMap<>();

        //Latvia
        LVregions = new HashMap<>();

        //MALTA
        MTregions = new HashMap<>();

        //Netherlands
        NLregions = new HashMap<>();
        // Twelve entries keyed with the R4 prefix, so they cannot collide with the other
        // R-prefixed tables during the merge.
        NLregions.put("R411", new Region("R411", context.getResources().getString(R.string.region_input_r411)));
        NLregions.put("R412", new Region("R412", context.getResources().getString(R.string.region_input_r412)));
        NLregions.put("R474", new Region("R474", context.getResources().getString(R.string.region_input_r474)));
        NLregions.put("R473", new Region("R473", context.getResources().getString(R.string.region_input_r473)));
        NLregions.put("R472", new Region("R472", context.getResources().getString(R.string.region_input_r472)));
        NLregions.put("R471", new Region("R471", context.getResources().getString(R.string.region_input_r471)));
        NLregions.put("R452", new Region("R452", context.getResources().getString(R.string.region_input_r452)));
        NLregions.put("R451", new Region("R451", context.getResources().getString(R.string.region_input_r451)));
        NLregions.put("R413", new Region("R413", context.getResources().getString(R.string.region_input_r413)));
        NLregions.put("R423", new Region("R423", context.getResources().getString(R.string.region_input_r423)));
        NLregions.put("R424", new Region("R424", context.getResources().getString(R.string.region_input_r424)));
        NLregions.put("R425", new Region("R425", context.getResources().getString(R.string.region_input_r425)));

        //Norway
        NOregions = new HashMap<>();
        // "RG04" and "RG4" are different strings and therefore different keys. Both stay in the
        // table, which ends with seven entries, and neither replaces the other, just as "RG02" and
        // "RG2" both remain.
        NOregions.put("RG04", new Region("RG04", context.getResources().getString(R.string.region_input_rg04)));
        NOregions.put("RG02", new Region("RG02", context.getResources().getString(R.string.region_input_rg02)));
        NOregions.put("RG4", new Region("RG4", context.getResources().getString(R.string.region_input_rg4)));
        NOregions.put("RG3", new Region("RG3", context.getResources().getString(R.string.region_input_rg3)));
        NOregions.put("RG2", new Region("RG2", context.getResources().getString(R.string.region_input_rg2)));
        NOregions.put("RG1", new Region("RG1", context.getResources().getString(R.string.region_input_rg1)));
        NOregions.put("RG5", new Region("RG5", context.getResources().getString(R.string.region_input_rg5)));

        //Poland
        PLregions = new HashMap<>();
        // Sixteen entries, RQ01 to RQ0G, with the letter codes written first. The map keeps none
        // of that order, so callers that need the codes in sequence must sort them.
        PLregions.put("RQ06", new Region("RQ06", context.getResources().getString(R.string.region_input_rq06)));
        PLregions.put("RQ0G", new Region("RQ0G", context.getResources().getString(R.string.region_input_rq0g)));
        PLregions.put("RQ0F", new Region("RQ0F", context.getResources().getString(R.string.region_input_rq0f)));
        PLregions.put("RQ0E", new Region("RQ0E", context.getResources().getString(R.string.region_input_rq0e)));
        PLregions.put("RQ0D", new Region("RQ0D", context.getResources().getString(R.string.region_input_rq0d)));
        PLregions.put("RQ0C", new Region("RQ0C", context.getResources().getString(R.string.region_input_rq0c)));
        PLregions.put("RQ0B", new Region("RQ0B", context.getResources().getString(R.string.region_input_rq0b)));
        PLregions.put("RQ01", new Region("RQ01", context.getResources().getString(R.string.region_input_rq01)));
        PLregions.put("RQ02", new Region("RQ02", context.getResources().getString(R.string.region_input_rq02)));
        PLregions.put("RQ03", new Region("RQ03", context.getResources().getString(R.string.region_input_rq03)));
        PLregions.put("RQ04", new Region("RQ04", context.getResources().getString(R.string.region_input_rq04)));
        PLregions.put("RQ05", new Region("RQ05", context.getResources().getString(R.string.region_input_rq05)));
        PLregions.put("RQ07", new Region("RQ07", context.getResources().getString(R.string.region_input_rq07)));
        PLregions.put("RQ08", new Region("RQ08", context.getResources().getString(R.string.region_input_rq08)));
        PLregions.put("RQ09", new Region("RQ09", context.getResources().getString(R.string.region_input_rq09)));
        PLregions.put("RQ0A", new Region("RQ0A", context.getResources().getString(R.string.region_input_rq0a)));

        //PORTUGAL
        PTregions = new HashMap<>();
        // Seven entries mixing three- and four-character codes, such as "RC2" and "RC11"; both are
        // ordinary string keys.
        PTregions.put("RC11", new Region("RC11", context.getResources().getString(R.string.region_input_rc11)));
        PTregions.put("RC3", new Region("RC3", context.getResources().getString(R.string.region_input_rc3)));
        PTregions.put("RC2", new Region("RC2", context.getResources().getString(R.string.region_input_rc2)));
        PTregions.put("RC15", new Region("RC15", context.getResources().getString(R.string.region_input_rc15)));
        PTregions.put("RC14", new Region("RC14", context.getResources().getString(R.string.region_input_rc14)));
        PTregions.put("RC13", new Region("RC13", context.getResources().getString(R.string.region_input_rc13)));
        PTregions.put("RC12", new Region("RC12", context.getResources().getString(R.string.region_input_rc12)));

        //Romania
        ROregions = new HashMap<>();
        // Eight entries keyed with the RO prefix, written out of numeric order.
        ROregions.put("RO11", new Region("RO11", context.getResources().getString(R.string.region_input_ro11)));
        ROregions.put("RO12", new Region("RO12", context.getResources().getString(R.string.region_input_ro12)));
        ROregions.put("RO21", new Region("RO21", context.getResources().getString(R.string.region_input_ro21)));
        ROregions.put("RO42", new Region("RO42", context.getResources().getString(R.string.region_input_ro42)));
        ROregions.put("RO31", new Region("RO31", context.getResources().getString(R.string.region_input_ro31)));
        ROregions.put("RO32", new Region("RO32", context.getResources().getString(R.string.region_input_ro32)));
        ROregions.put("RO41", new Region("RO41", context.getResources().getString(R.string.region_input_ro41)));
        ROregions.put("RO22", new Region("RO22", context.getResources().getString(R.string.region_input_ro22)));

        //Sweden
        SEregions = new HashMap<>();
        // Twenty-one entries with five-character codes. The puts run in no steady order, which
        // makes no difference to the map's contents.
        SEregions.put("RE011", new Region("RE011", context.getResources().getString(R.string.region_input_re011)));
        SEregions.put("RE021", new Region("RE021", context.getResources().getString(R.string.region_input_re021)));
        SEregions.put("RE082", new Region("RE082", context.getResources().getString(R.string.region_input_re082)));
        SEregions.put("RE081", new Region("RE081", context.getResources().getString(R.string.region_input_re081)));
        SEregions.put("RE072", new Region("RE072", context.getResources().getString(R.string.region_input_re072)));
        SEregions.put("RE071", new Region("RE071", context.getResources().getString(R.string.region_input_re071)));
        SEregions.put("RE063", new Region("RE063", context.getResources().getString(R.string.region_input_re063)));
        SEregions.put("RE062", new Region("RE062", context.getResources().getString(R.string.region_input_re062)));
        SEregions.put("RE061", new Region("RE061", context.getResources().getString(R.string.region_input_re061)));
        SEregions.put("RE052", new Region("RE052", context.getResources().getString(R.string.region_input_re052)));
        SEregions.put("RE051", new Region("RE051", context.getResources().getString(R.string.region_input_re051)));
        SEregions.put("RE042", new Region("RE042", context.getResources().getString(R.string.region_input_re042)));
        SEregions.put("RE041", new Region("RE041", context.getResources().getString(R.string.region_input_re041)));
        SEregions.put("RE022", new Region("RE022", context.getResources().getString(R.string.region_input_re022)));
        SEregions.put("RE023", new Region("RE023", context.getResources().getString(R.string.region_input_re023)));
        SEregions.put("RE024", new Region("RE024", context.getResources().getString(R.string.region_input_re024)));
        SEregions.put("RE025", new Region("RE025", context.getResources().getString(R.string.region_input_re025)));
        SEregions.put("RE031", new Region("RE031", context.getResources().getString(R.string.region_input_re031)));
        SEregions.put("RE032", new Region("RE032", context.getResources().getString(R.string.region_input_re032)));
        SEregions.put("RE033", new Region("RE033", context.getResources().getString(R.string.region_input_re033)));
        SEregions.put("RE034", new Region("RE034", context.getResources().getString(R.string.region_input_re034)));

        //Slovenian
        SIregions = new HashMap<>();
        // Twelve entries from RS001 to RS00E, mixing digit and letter suffixes. Each resource name
        // uses the lower-cased code, for example region_input_rs00d.
        SIregions.put("RS003", new Region("RS003", context.getResources().getString(R.string.region_input_rs003)));
        SIregions.put("RS002", new Region("RS002", context.getResources().getString(R.string.region_input_rs002)));
        SIregions.put("RS001", new Region("RS001", context.getResources().getString(R.string.region_input_rs001)));
        SIregions.put("RS00D", new Region("RS00D", context.getResources().getString(R.string.region_input_rs00d)));
        SIregions.put("RS00C", new Region("RS00C", context.getResources().getString(R.string.region_input_rs00c)));
        SIregions.put("RS00E", new Region("RS00E", context.getResources().getString(R.string.region_input_rs00e)));
        SIregions.put("RS00A", new Region("RS00A", context.getResources().getString(R.string.region_input_rs00a)));
        SIregions.put("RS009", new Region("RS009", context.getResources().getString(R.string.region_input_rs009)));
        SIregions.put("RS006", new Region("RS006", context.getResources().getString(R.string.region_input_rs006)));
        SIregions.put("RS005", new Region("RS005", context.getResources().getString(R.string.region_input_rs005)));
        SIregions.put("RS004", new Region("RS004", context.getResources().getString(R.string.region_input_rs004)));
        SIregions.put("RS00B", new Region("RS00B", context.getResources().getString(R.string.region_input_rs00b)));

        //Slovakia
        SKregions = new HashMap<>();

        //UK
        UKregions = new HashMap<>();
        // Twelve entries with codes of three and four characters. "R7A" and "R7B" use letter
        // suffixes, and "R755" is longer than the rest.
        UKregions.put("R71", new Region("R71", context.getResources().getString(R.string.region_input_r71)));
        UKregions.put("R72", new Region("R72", context.getResources().getString(R.string.region_input_r72)));
        UKregions.put("R73", new Region("R73", context.getResources().getString(R.string.region_input_r73)));
        UKregions.put("R74", new Region("R74", context.getResources().getString(R.string.region_input_r74)));
        UKregions.put("R75", new Region("R75", context.getResources().getString(R.string.region_input_r75)));
        UKregions.put("R7B", new Region("R7B", context.getResources().getString(R.string.region_input_r7b)));
        UKregions.put("R76", new Region("R76", context.getResources().getString(R.string.region_input_r76)));
        UKregions.put("R77", new Region("R77", context.getResources().getString(R.string.region_input_r77)));
        UKregions.put("R78", new Region("R78", context.getResources().getString(R.string.region_input_r78)));
        UKregions.put("R79", new Region("R79", context.getResources().getString(R.string.region_input_r79)));
        UKregions.put("R7A", new Region("R7A", context.getResources().getString(R.string.region_input_r7a)));
        // The last country entry. From here on every country table is complete, which has to be
        // true before ALLregions copies them below.
        UKregions.put("R755", new Region("R755", context.getResources().getString(R.string.region_input_r755)));



        // Created only after every country table is filled, because putAll copies the mappings
        // present at the moment of the call. The two sides stay independent afterwards: an entry
        // later added to a country table through its getter does not appear here, and one added
        // here does not appear in the country table.
        ALLregions = new HashMap<>();
        // Merge order matters only for a key found in more than one table: a later putAll
        // overwrites the earlier value, so a code shared by AT and UK would keep the UK Region.
        // With the current keys no such overlap occurs. The table sizes add up to 275, exactly the
        // number of entries merged here.
        ALLregions.putAll(this.ATregions);
        ALLregions.putAll(this.BEregions);
        ALLregions.putAll(this.BGregions);
        ALLregions.putAll(this.CHregions);
        // CYregions is empty, so this call adds nothing; the same holds for the other empty
        // tables. These calls keep the merge in step with the field list, so entries later added
        // to those tables in the constructor reach ALLregions without further changes.
        ALLregions.putAll(this.CYregions);
        ALLregions.putAll(this.CZregions);
        ALLregions.putAll(this.DEregions);
        ALLregions.putAll(this.DKregions);
        ALLregions.putAll(this.EEregions);
        ALLregions.putAll(this.ESregions);
        ALLregions.putAll(this.FIregions);
        ALLregions.putAll(this.FRregions);
        ALLregions.putAll(this.GRregions);
        ALLregions.putAll(this.HUregions);
        ALLregions.putAll(this.HRregions);
        ALLregions.putAll(this.IRregions);
        ALLregions.putAll(this.ISregions);
        ALLregions.putAll(this.ITregions);
        ALLregions.putAll(this.LIregions);
        ALLregions.putAll(this.LTregions);
        ALLregions.putAll(this.LUregions);
        ALLregions.putAll(this.LVregions);
        ALLregions.putAll(this.MTregions);
        ALLregions.putAll(this.NLregions);
        ALLregions.putAll(this.NOregions);
        ALLregions.putAll(this.PLregions);
        ALLregions.putAll(this.PTregions);
        ALLregions.putAll(this.ROregions);
        ALLregions.putAll(this.SEregions);
        ALLregions.putAll(this.SIregions);
        ALLregions.putAll(this.SKregions);
        // The final country merge; the UK table's twelve entries bring the combined total to 275
        // before the extra entry below is added.
        ALLregions.putAll(this.UKregions);

        // Added after every putAll, so it would override any country entry that also used the key
        // "ZZZ". The entry exists only in ALLregions, so code that reads a single country table
        // never sees it. Its display name comes from R.string.region_input_all.
        ALLregions.put("ZZZ", new Region("ZZZ", context.getResources().getString(R.string.region_input_all)));

    }

    /**
     * Returns the live table, not a copy. A caller that adds or removes entries changes what every
     * other holder of this instance sees, though ALLregions keeps its own separate mappings.
     * HashMap is not synchronized, so changes made from several threads need outside coordination.
     */
    public HashMap<String, Region> getATregions() {
        return ATregions;
    }

    /**
     * Returns the Belgium table of three entries, the same object on every call, so any change a
     * caller makes to it persists for the life of this instance.
     */
    public HashMap<String, Region> getBEregions() {
        return BEregions;
    }

    /**
     * Returns the six-entry BG table directly; get with any code other than its six keys returns
     * null.
     */
    public HashMap<String, Region> getBGregions() {
        return BGregions;
    }

    /**
     * Returns the seven-entry CH table as the stored HashMap itself, with no wrapping or copying.
     */
    public HashMap<String, Region> getCHregions() {
        return CHregions;
    }

    /**
     * Always returns an empty map for CY, since the constructor adds nothing to it; callers still
     * receive a usable HashMap rather than null.
     */
    public HashMap<String, Region> getCYregions() {
        return CYregions;
    }

    /**
     * Returns the fourteen-entry CZ table; lookups must use the exact code string, because keys of
     * different lengths sit side by side.
     */
    public HashMap<String, Region> getCZregions() {
        return CZregions;
    }

    /**
     * Returns the sixteen-entry DE table, whose letter-suffixed keys such as "R1E" are upper case
     * and must be queried that way.
     */
    public HashMap<String, Region> getDEregions() {
        return DEregions;
    }

    /**
     * Returns the five-entry DK table as the shared stored map.
     */
    public HashMap<String, Region> getDKregions() {
        return DKregions;
    }

    /**
     * Returns an empty map for EE, because the constructor adds no entries to this table.
     */
    public HashMap<String, Region> getEEregions() {
        return EEregions;
    }

    /**
     * Returns the eighteen-entry ES table, including the three-character keys "RB3" and "RB7".
     */
    public HashMap<String, Region> getESregions() {
        return ESregions;
    }

    /**
     * Returns the twenty-entry FI table as the shared stored map.
     */
    public HashMap<String, Region> getFIregions() {
        return FIregions;
    }

    /**
     * Returns the twenty-three-entry FR table, the largest of the country tables.
     */
    public HashMap<String, Region> getFRregions() {
        return FRregions;
    }

    /**
     * Returns the thirteen-entry GR table, including the five-character key "RA003".
     */
    public HashMap<String, Region> getGRregions() {
        return GRregions;
    }

    /**
     * Returns the seven-entry HU table as the shared stored map.
     */
    public HashMap<String, Region> getHUregions() {
        return HUregions;
    }

    /**
     * Returns the HR table, which holds only two entries, so get returns null for any other code.
     */
    public HashMap<String, Region> getHRregions() {
        return HRregions;
    }

    /**
     * Returns the seven entries grouped under the Ireland comment; the getter keeps the IR
     * spelling of its field.
     */
    public HashMap<String, Region> getIRregions() {
        return IRregions;
    }

    /**
     * Returns an empty map for IS, because the constructor adds no entries to this table.
     */
    public HashMap<String, Region> getISregions() {
        return ISregions;
    }

    /**
     * Returns the twenty-entry IT table as the shared stored map.
     */
    public HashMap<String, Region> getITregions() {
        return ITregions;
    }

    /**
     * Returns an empty map for LI, because the constructor adds no entries to this table.
     */
    public HashMap<String, Region> getLIregions() {
        return LIregions;
    }

    /**
     * Returns the ten-entry LT table, whose keys include the letter-suffixed "LT00A".
     */
    public HashMap<String, Region> getLTregions() {
        return LTregions;
    }

    /**
     * Returns an empty map for LU, because the constructor adds no entries to this table.
     */
    public HashMap<String, Region> getLUregions() {
        return LUregions;
    }

    /**
     * Returns an empty map for LV, because the constructor adds no entries to this table.
     */
    public HashMap<String, Region> getLVregions() {
        return LVregions;
    }

    /**
     * Returns an empty map for MT, because the constructor adds no entries to this table.
     */
    public HashMap<String, Region> getMTregions() {
        return MTregions;
    }

    /**
     * Returns the twelve-entry NL table as the shared stored map.
     */
    public HashMap<String, Region> getNLregions() {
        return NLregions;
    }

    /**
     * Returns the seven-entry NO table, in which "RG04" and "RG4" are separate keys.
     */
    public HashMap<String, Region> getNOregions() {
        return NOregions;
    }

    /**
     * Returns the sixteen-entry PL table; iterating it gives no guaranteed order of codes.
     */
    public HashMap<String, Region> getPLregions() {
        return PLregions;
    }

    /**
     * Returns the seven-entry PT table as the shared stored map.
     */
    public HashMap<String, Region> getPTregions() {
        return PTregions;
    }

    /**
     * Returns the eight-entry RO table as the shared stored map.
     */
    public HashMap<String, Region> getROregions() {
        return ROregions;
    }

    /**
     * Returns the twenty-one-entry SE table as the shared stored map.
     */
    public HashMap<String, Region> getSEregions() {
        return SEregions;
    }

    /**
     * Returns the twelve-entry SI table as the shared stored map.
     */
    public HashMap<String, Region> getSIregions() {
        return SIregions;
    }

    /**
     * Returns an empty map for SK, because the constructor adds no entries to this table.
     */
    public HashMap<String, Region> getSKregions() {
        return SKregions;
    }

    /**
     * Returns the twelve-entry UK table; since it is merged last, its values would win any key
     * clash in ALLregions.
     */
    public HashMap<String, Region> getUKregions() {
        return UKregions;
    }


    /**
     * Returns the combined table of 276 entries, including "ZZZ". Because it is a separate
     * HashMap, removing an entry here leaves the country table untouched. Its Region values,
     * however, are the same objects held by the country tables, not copies.
     */
    public HashMap<String, Region> getALLregions() {
        return ALLregions;
    }
}
