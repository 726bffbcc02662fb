/*
 * Turns an integer result code into a display string through a single static lookup. getMessage
 * first tries to get a Localizer from the controller singleton's activityRef. It then passes the
 * caller's Context, that Localizer (or null) and a string resource id chosen by the code to
 * LocalizedStrings.getString. Codes 0–200, 220, 221 and 251–704 each have a case, and any other
 * value is returned as its decimal text. The class keeps no state of its own, so a result depends
 * only on the arguments, the current referent of activityRef and what LocalizedStrings returns.
 */
package app.util;

import android.content.Context;

import app.config.binding.Localizer;
import localization.LocalizedStrings;

import java.lang.ref.Reference;

/**
 * The class is abstract and has only a static method, so it cannot be created with new and callers
 * reach getMessage through the class name. Nothing here creates an instance, so instance fields
 * added to it would never be set.
 */
public abstract class ResultMessages {
    // Maps a result code to its localized message; unknown codes fall back to the number itself.
    public static String getMessage(Context context, int res_id) {
        // Starts as null so there is still a value to pass when no Localizer can be found. In that
        // case LocalizedStrings.getString receives null as its second argument for every labelled
        // code.
        Localizer localizer = null;
        // The reference is read again on every call rather than cached in a static field. A
        // message built after the referent changes or is cleared therefore uses the current state.
        // The controller class is written with its full name instead of being imported, which
        // keeps its package out of the import list.
        Reference reference = com.ralnevio.documentreader.api.DocumentReaderController.getInstance().activityRef;
        // When activityRef holds null, calling get() on it would throw NullPointerException. This
        // branch is then skipped and localizer stays null, so getMessage still returns a message
        // instead of failing.
        if (reference != null) {
            // Reference is used as a raw type, so get() returns Object and the cast is checked
            // only at run time. A referent that is not a Localizer throws ClassCastException out
            // of getMessage before any string is looked up. get() returns null once the reference
            // has been cleared, and casting null succeeds, so localizer can still be null after
            // this line.
            localizer = (Localizer) reference.get();
        }

        // Every case returns at once, so no case falls through to the next, and default runs only
        // for codes without a label. The labels cover 0–200, 220, 221 and 251–704, which is 657
        // codes in all. Java rejects duplicate case constants at compile time, so a new code must
        // use a number not already listed. Across the cases, only the third argument to getString
        // changes.
        switch (res_id) {
            // Cases 220 and 221 come before case 0 in the source, but a switch picks its case by
            // value, not by position, so moving them changes nothing. They are the only labels
            // between 201 and 250. For example, 219 or 222 goes to default and returns "219" or
            // "222".
            case 220:
                // For res_id 220 the call is getString(context, localizer, 2131559617). The same
                // context and localizer reach every case, so this id alone decides which text
                // comes back.
                return LocalizedStrings.getString(context, localizer, 2131559617);
            case 221:
                return LocalizedStrings.getString(context, localizer, 2131559243);
            // Code 0 is handled like any other labelled code. It resolves id 2131559514 rather
            // than taking the default, so it yields a looked-up string and not the text "0".
            case 0:
                return LocalizedStrings.getString(context, localizer, 2131559514);
            case 1:
                return LocalizedStrings.getString(context, localizer, 2131559700);
            // Code 2 resolves 2131559518, two below code 40 (2131559520) and one below code 80
            // (2131559519). Nearby codes in this table do not imply nearby ids, and the reverse
            // also holds.
            case 2:
                return LocalizedStrings.getString(context, localizer, 2131559518);
            // Codes 3 and 4 map to ids ending 491 and 496. The ids between them, ending 492 to
            // 495, belong to codes 82, 42, 691 and 356 in that order, and code 358 takes the id
            // ending 497.
            case 3:
                return LocalizedStrings.getString(context, localizer, 2131559491);
            case 4:
                return LocalizedStrings.getString(context, localizer, 2131559496);
            case 5:
                return LocalizedStrings.getString(context, localizer, 2131559487);
            case 6:
                return LocalizedStrings.getString(context, localizer, 2131559886);
            case 7:
                return LocalizedStrings.getString(context, localizer, 2131559863);
            case 8:
                return LocalizedStrings.getString(context, localizer, 2131560018);
            case 9:
                return LocalizedStrings.getString(context, localizer, 2131559655);
            // Codes 10, 11, 26, 52 and 53 share the five consecutive ids 2131559788–2131559792.
            // The mapping is 10 → …788, 53 → …789, 52 → …790, 11 → …791 and 26 → …792. Code order
            // and id order differ here, so an edit should be checked against the code number, not
            // the id sequence.
            case 10:
                return LocalizedStrings.getString(context, localizer, 2131559788);
            case 11:
                return LocalizedStrings.getString(context, localizer, 2131559791);
            case 12:
                return LocalizedStrings.getString(context, localizer, 2131559977);
            case 13:
                return LocalizedStrings.getString(context, localizer, 2131559665);
            case 14:
                return LocalizedStrings.getString(context, localizer, 2131560094);
            case 15:
                return LocalizedStrings.getString(context, localizer, 2131559596);
            case 16:
                return LocalizedStrings.getString(context, localizer, 2131559662);
            // Code 17 maps to 2131559097, the lowest id of the block 2131559097–2131559117. That
            // block is shared with codes 64–68, 76–79, 188, 189 and 672–680. Those 21 codes use
            // the 21 ids once each, in an order unrelated to the codes.
            case 17:
                return LocalizedStrings.getString(context, localizer, 2131559097);
            case 18:
                return LocalizedStrings.getString(context, localizer, 2131559525);
            case 19:
                return LocalizedStrings.getString(context, localizer, 2131559987);
            case 20:
                return LocalizedStrings.getString(context, localizer, 2131559270);
            // Codes 21, 22 and 23 map to ids ending 461, 464 and 467. Together with codes 174–177
            // and 266 they fill the run 2131559460–2131559467; for example 176 → …460 and 266 →
            // …466.
            case 21:
                return LocalizedStrings.getString(context, localizer, 2131559461);
            case 22:
                return LocalizedStrings.getString(context, localizer, 2131559464);
            case 23:
                return LocalizedStrings.getString(context, localizer, 2131559467);
            case 24:
                return LocalizedStrings.getString(context, localizer, 2131559162);
            case 25:
                return LocalizedStrings.getString(context, localizer, 2131560019);
            case 26:
                return LocalizedStrings.getString(context, localizer, 2131559792);
            case 27:
                return LocalizedStrings.getString(context, localizer, 2131559838);
            case 28:
                return LocalizedStrings.getString(context, localizer, 2131559689);
            case 29:
                return LocalizedStrings.getString(context, localizer, 2131560076);
            case 30:
                return LocalizedStrings.getString(context, localizer, 2131560075);
            // Code 31 resolves 2131560083, the id just below those of codes 100–102 further down.
            // Those codes take …084, …085 and …086 in step with their numbers.
            case 31:
                return LocalizedStrings.getString(context, localizer, 2131560083);
            // Codes 32–35 take ids ending 745, 746 and 747, then skip to 750. The skipped ids go
            // to code 51 (…748) and code 172 (…749), while 464 → …744 and 695 → …751 sit on either
            // side of the run.
            case 32:
                return LocalizedStrings.getString(context, localizer, 2131559745);
            case 33:
                return LocalizedStrings.getString(context, localizer, 2131559746);
            case 34:
                return LocalizedStrings.getString(context, localizer, 2131559747);
            case 35:
                return LocalizedStrings.getString(context, localizer, 2131559750);
            case 36:
                return LocalizedStrings.getString(context, localizer, 2131559821);
            case 37:
                return LocalizedStrings.getString(context, localizer, 2131559515);
            case 38:
                return LocalizedStrings.getString(context, localizer, 2131559703);
            case 39:
                return LocalizedStrings.getString(context, localizer, 2131559884);
            // For each code from 40 to 49, the code forty higher (80–89) resolves the id exactly
            // one lower. Examples are 40 → 2131559520 against 80 → …519, and 47 → 2131560078
            // against 87 → …077. A change to one code of such a pair does not carry over to the
            // other.
            case 40:
                return LocalizedStrings.getString(context, localizer, 2131559520);
            case 41:
                return LocalizedStrings.getString(context, localizer, 2131559489);
            case 42:
                return LocalizedStrings.getString(context, localizer, 2131559493);
            case 43:
                return LocalizedStrings.getString(context, localizer, 2131559865);
            case 44:
                return LocalizedStrings.getString(context, localizer, 2131559621);
            case 45:
                return LocalizedStrings.getString(context, localizer, 2131559840);
            case 46:
                return LocalizedStrings.getString(context, localizer, 2131559691);
            case 47:
                return LocalizedStrings.getString(context, localizer, 2131560078);
            case 48:
                return LocalizedStrings.getString(context, localizer, 2131560021);
            case 49:
                return LocalizedStrings.getString(context, localizer, 2131560088);
            case 50:
                return LocalizedStrings.getString(context, localizer, 2131559827);
            case 51:
                return LocalizedStrings.getString(context, localizer, 2131559748);
            case 52:
                return LocalizedStrings.getString(context, localizer, 2131559790);
            case 53:
                return LocalizedStrings.getString(context, localizer, 2131559789);
            // Codes 54 and 55 take ids ending 499 and 498, in falling order. Code 320 (…500) and
            // code 358 (…497) hold the ids on either side.
            case 54:
                return LocalizedStrings.getString(context, localizer, 2131559499);
            case 55:
                return LocalizedStrings.getString(context, localizer, 2131559498);
            case 56:
                return LocalizedStrings.getString(context, localizer, 2131559522);
            case 57:
                return LocalizedStrings.getString(context, localizer, 2131559938);
            // Codes 57–62 map to ids ending 938, 935, 933, 931, 936 and 937. The two remaining ids
            // of the run …931–…938 come from code 182 (…932) and code 183 (…934).
            case 58:
                return LocalizedStrings.getString(context, localizer, 2131559935);
            case 59:
                return LocalizedStrings.getString(context, localizer, 2131559933);
            case 60:
                return LocalizedStrings.getString(context, localizer, 2131559931);
            case 61:
                return LocalizedStrings.getString(context, localizer, 2131559936);
            case 62:
                return LocalizedStrings.getString(context, localizer, 2131559937);
            // Code 63 resolves 2131559945, which sits inside the ten ids …939–…948. Those ids are
            // spread over codes 147–149, 156–158, 63, 284 and 363–364, five separate stretches of
            // this switch.
            case 63:
                return LocalizedStrings.getString(context, localizer, 2131559945);
            // Code 64 begins a group of five codes inside the block …097–…117 that starts at code
            // 17. For example, 65 → …114 and 66 → …100 show that adjacent codes land far apart in
            // that block.
            case 64:
                return LocalizedStrings.getString(context, localizer, 2131559098);
            case 65:
                return LocalizedStrings.getString(context, localizer, 2131559114);
            case 66:
                return LocalizedStrings.getString(context, localizer, 2131559100);
            case 67:
                return LocalizedStrings.getString(context, localizer, 2131559109);
            case 68:
                return LocalizedStrings.getString(context, localizer, 2131559107);
            case 69:
                return LocalizedStrings.getString(context, localizer, 2131559888);
            case 70:
                return LocalizedStrings.getString(context, localizer, 2131559501);
            case 71:
                return LocalizedStrings.getString(context, localizer, 2131559949);
            case 72:
                return LocalizedStrings.getString(context, localizer, 2131559950);
            case 73:
                return LocalizedStrings.getString(context, localizer, 2131559163);
            case 74:
                return LocalizedStrings.getString(context, localizer, 2131559887);
            case 75:
                return LocalizedStrings.getString(context, localizer, 2131559882);
            // Codes 76–79 map to ids ending 115, 102, 110 and 113 within the same block. Codes 188
            // and 189, further down, take …112 and …111, and 672–680 supply most of the rest.
            case 76:
                return LocalizedStrings.getString(context, localizer, 2131559115);
            case 77:
                return LocalizedStrings.getString(context, localizer, 2131559102);
            case 78:
                return LocalizedStrings.getString(context, localizer, 2131559110);
            case 79:
                return LocalizedStrings.getString(context, localizer, 2131559113);
            // Codes 80–89 mirror codes 40–49: each id here is one less than the id of the code
            // forty below. For example, 84 → 2131559620 against 44 → …621, and 89 → 2131560087
            // against 49 → …088.
            case 80:
                return LocalizedStrings.getString(context, localizer, 2131559519);
            case 81:
                return LocalizedStrings.getString(context, localizer, 2131559488);
            case 82:
                return LocalizedStrings.getString(context, localizer, 2131559492);
            case 83:
                return LocalizedStrings.getString(context, localizer, 2131559864);
            case 84:
                return LocalizedStrings.getString(context, localizer, 2131559620);
            case 85:
                return LocalizedStrings.getString(context, localizer, 2131559839);
            case 86:
                return LocalizedStrings.getString(context, localizer, 2131559690);
            case 87:
                return LocalizedStrings.getString(context, localizer, 2131560077);
            case 88:
                return LocalizedStrings.getString(context, localizer, 2131560020);
            case 89:
                return LocalizedStrings.getString(context, localizer, 2131560087);
            // Codes 90–95 use the six ids 2131559853–2131559858 in the order …853, …854, …857,
            // …855, …858, …856. The codes and the ids stop running in step from code 92 on.
            case 90:
                return LocalizedStrings.getString(context, localizer, 2131559853);
            case 91:
                return LocalizedStrings.getString(context, localizer, 2131559854);
            case 92:
                return LocalizedStrings.getString(context, localizer, 2131559857);
            case 93:
                return LocalizedStrings.getString(context, localizer, 2131559855);
            case 94:
                return LocalizedStrings.getString(context, localizer, 2131559858);
            case 95:
                return LocalizedStrings.getString(context, localizer, 2131559856);
            case 96:
                return LocalizedStrings.getString(context, localizer, 2131559698);
            case 97:
                return LocalizedStrings.getString(context, localizer, 2131559807);
            case 98:
                return LocalizedStrings.getString(context, localizer, 2131559767);
            case 99:
                return LocalizedStrings.getString(context, localizer, 2131559798);
            // Codes 100–102 take 2131560084, …085 and …086 in order, directly above the …083 used
            // by code 31.
            case 100:
                return LocalizedStrings.getString(context, localizer, 2131560084);
            case 101:
                return LocalizedStrings.getString(context, localizer, 2131560085);
            case 102:
                return LocalizedStrings.getString(context, localizer, 2131560086);
            case 103:
                return LocalizedStrings.getString(context, localizer, 2131559532);
            case 104:
                return LocalizedStrings.getString(context, localizer, 2131559808);
            case 105:
                return LocalizedStrings.getString(context, localizer, 2131559504);
            case 106:
                return LocalizedStrings.getString(context, localizer, 2131559779);
            case 107:
                return LocalizedStrings.getString(context, localizer, 2131560096);
            case 108:
                return LocalizedStrings.getString(context, localizer, 2131560063);
            case 109:
                return LocalizedStrings.getString(context, localizer, 2131559227);
            // Codes 110–115 use the six ids 2131559078–2131559083 in the order …078, …082, …083,
            // …079, …081, …080. The neighbouring ids belong to code 351 (…077), code 170 (…084)
            // and code 295 (…085).
            case 110:
                return LocalizedStrings.getString(context, localizer, 2131559078);
            case 111:
                return LocalizedStrings.getString(context, localizer, 2131559082);
            case 112:
                return LocalizedStrings.getString(context, localizer, 2131559083);
            case 113:
                return LocalizedStrings.getString(context, localizer, 2131559079);
            case 114:
                return LocalizedStrings.getString(context, localizer, 2131559081);
            case 115:
                return LocalizedStrings.getString(context, localizer, 2131559080);
            // Codes 116–119 cover 2131559752–2131559755. The first code takes the highest id (116
            // → …755), and codes 117–119 take …752, …753 and …754 in order.
            case 116:
                return LocalizedStrings.getString(context, localizer, 2131559755);
            case 117:
                return LocalizedStrings.getString(context, localizer, 2131559752);
            case 118:
                return LocalizedStrings.getString(context, localizer, 2131559753);
            case 119:
                return LocalizedStrings.getString(context, localizer, 2131559754);
            case 120:
                return LocalizedStrings.getString(context, localizer, 2131559158);
            case 121:
                return LocalizedStrings.getString(context, localizer, 2131559688);
            case 122:
                return LocalizedStrings.getString(context, localizer, 2131559920);
            // Codes 123–125 map to ids ending 710, 707 and 708. The id …709 between them is used
            // by code 703, near the end of the switch.
            case 123:
                return LocalizedStrings.getString(context, localizer, 2131559710);
            case 124:
                return LocalizedStrings.getString(context, localizer, 2131559707);
            case 125:
                return LocalizedStrings.getString(context, localizer, 2131559708);
            case 126:
                return LocalizedStrings.getString(context, localizer, 2131559603);
            case 127:
                return LocalizedStrings.getString(context, localizer, 2131559656);
            case 128:
                return LocalizedStrings.getString(context, localizer, 2131560079);
            case 129:
                return LocalizedStrings.getString(context, localizer, 2131559613);
            // Codes 129 and 130 take ids ending 613 and 614. The run continues with 192 → …615,
            // 298 → …616 and 220 → …617, so one consecutive run of ids is spread over five codes
            // far apart.
            case 130:
                return LocalizedStrings.getString(context, localizer, 2131559614);
            case 131:
                return LocalizedStrings.getString(context, localizer, 2131560022);
            case 132:
                return LocalizedStrings.getString(context, localizer, 2131559881);
            case 133:
                return LocalizedStrings.getString(context, localizer, 2131559164);
            case 134:
                return LocalizedStrings.getString(context, localizer, 2131559702);
            case 135:
                return LocalizedStrings.getString(context, localizer, 2131559794);
            // Codes 136, 137, 139 and 140 draw on 2131559569–2131559572. Code 138, in their midst,
            // maps far away to …213. Code 269 (…568) extends the same run downward.
            case 136:
                return LocalizedStrings.getString(context, localizer, 2131559571);
            case 137:
                return LocalizedStrings.getString(context, localizer, 2131559572);
            case 138:
                return LocalizedStrings.getString(context, localizer, 2131559213);
            case 139:
                return LocalizedStrings.getString(context, localizer, 2131559570);
            case 140:
                return LocalizedStrings.getString(context, localizer, 2131559569);
            case 141:
                return LocalizedStrings.getString(context, localizer, 2131560072);
            case 142:
                return LocalizedStrings.getString(context, localizer, 2131559681);
            // Code 143 (…236), code 167 (…237) and code 345 (…238) use consecutive ids even though
            // the three codes are far apart.
            case 143:
                return LocalizedStrings.getString(context, localizer, 2131559236);
            case 144:
                return LocalizedStrings.getString(context, localizer, 2131559836);
            case 145:
                return LocalizedStrings.getString(context, localizer, 2131559967);
            case 146:
                return LocalizedStrings.getString(context, localizer, 2131559770);
            // Codes 147–149 take ids ending 941, 942 and 943. Codes 156–158 take …939, …940 and
            // …944. Code 63 takes …945, code 284 takes …946, and codes 363–364 take …947 and …948.
            case 147:
                return LocalizedStrings.getString(context, localizer, 2131559941);
            case 148:
                return LocalizedStrings.getString(context, localizer, 2131559942);
            case 149:
                return LocalizedStrings.getString(context, localizer, 2131559943);
            // Codes 150–155 step through ids three apart in two interleaved series: 150 → …728,
            // 151 → …731, 152 → …734, and 153 → …729, 154 → …732, 155 → …735. Codes 291–293 supply
            // the third series, and 268 → …727 sits just below the run.
            case 150:
                return LocalizedStrings.getString(context, localizer, 2131559728);
            case 151:
                return LocalizedStrings.getString(context, localizer, 2131559731);
            case 152:
                return LocalizedStrings.getString(context, localizer, 2131559734);
            case 153:
                return LocalizedStrings.getString(context, localizer, 2131559729);
            case 154:
                return LocalizedStrings.getString(context, localizer, 2131559732);
            case 155:
                return LocalizedStrings.getString(context, localizer, 2131559735);
            case 156:
                return LocalizedStrings.getString(context, localizer, 2131559939);
            case 157:
                return LocalizedStrings.getString(context, localizer, 2131559940);
            case 158:
                return LocalizedStrings.getString(context, localizer, 2131559944);
            case 159:
                return LocalizedStrings.getString(context, localizer, 2131559208);
            case 160:
                return LocalizedStrings.getString(context, localizer, 2131559763);
            case 161:
                return LocalizedStrings.getString(context, localizer, 2131559228);
            // Code 162 maps to 2131560009. The next four ids, …010 to …013, belong to codes 283,
            // 347, 281 and 282 in that order.
            case 162:
                return LocalizedStrings.getString(context, localizer, 2131560009);
            case 163:
                return LocalizedStrings.getString(context, localizer, 2131560026);
            case 164:
                return LocalizedStrings.getString(context, localizer, 2131560047);
            case 165:
                return LocalizedStrings.getString(context, localizer, 2131559198);
            case 166:
                return LocalizedStrings.getString(context, localizer, 2131559215);
            case 167:
                return LocalizedStrings.getString(context, localizer, 2131559237);
            case 168:
                return LocalizedStrings.getString(context, localizer, 2131559975);
            case 169:
                return LocalizedStrings.getString(context, localizer, 2131559526);
            case 170:
                return LocalizedStrings.getString(context, localizer, 2131559084);
            case 171:
                return LocalizedStrings.getString(context, localizer, 2131560039);
            case 172:
                return LocalizedStrings.getString(context, localizer, 2131559749);
            case 173:
                return LocalizedStrings.getString(context, localizer, 2131559269);
            // Codes 174–177 fill the ids left between those of codes 21–23: 174 → …465, 175 →
            // …463, 176 → …460 and 177 → …462.
            case 174:
                return LocalizedStrings.getString(context, localizer, 2131559465);
            case 175:
                return LocalizedStrings.getString(context, localizer, 2131559463);
            case 176:
                return LocalizedStrings.getString(context, localizer, 2131559460);
            case 177:
                return LocalizedStrings.getString(context, localizer, 2131559462);
            case 178:
                return LocalizedStrings.getString(context, localizer, 2131559774);
            case 179:
                return LocalizedStrings.getString(context, localizer, 2131559507);
            case 180:
                return LocalizedStrings.getString(context, localizer, 2131559195);
            case 181:
                return LocalizedStrings.getString(context, localizer, 2131559972);
            case 182:
                return LocalizedStrings.getString(context, localizer, 2131559932);
            case 183:
                return LocalizedStrings.getString(context, localizer, 2131559934);
            case 184:
                return LocalizedStrings.getString(context, localizer, 2131560049);
            case 185:
                return LocalizedStrings.getString(context, localizer, 2131559122);
            case 186:
                return LocalizedStrings.getString(context, localizer, 2131559632);
            case 187:
                return LocalizedStrings.getString(context, localizer, 2131560091);
            // Codes 188 and 189 map to ids ending 112 and 111 inside the …097–…117 block. Like
            // their neighbours in that block, they run against their code order.
            case 188:
                return LocalizedStrings.getString(context, localizer, 2131559112);
            case 189:
                return LocalizedStrings.getString(context, localizer, 2131559111);
            case 190:
                return LocalizedStrings.getString(context, localizer, 2131559968);
            case 191:
                return LocalizedStrings.getString(context, localizer, 2131559811);
            case 192:
                return LocalizedStrings.getString(context, localizer, 2131559615);
            case 193:
                return LocalizedStrings.getString(context, localizer, 2131559928);
            case 194:
                return LocalizedStrings.getString(context, localizer, 2131559823);
            case 195:
                return LocalizedStrings.getString(context, localizer, 2131559822);
            // Codes 196–198 use …080 to …082 with the last two swapped. Code 199 then jumps to
            // …090, next to code 187 (…091), while code 89 holds …087.
            case 196:
                return LocalizedStrings.getString(context, localizer, 2131560080);
            case 197:
                return LocalizedStrings.getString(context, localizer, 2131560082);
            case 198:
                return LocalizedStrings.getString(context, localizer, 2131560081);
            case 199:
                return LocalizedStrings.getString(context, localizer, 2131560090);
            // Code 200 is the last code of the low range. The next label by value is 220, so codes
            // 201–219 reach default and return their own digits, for example 205 → "205".
            case 200:
                return LocalizedStrings.getString(context, localizer, 2131559910);
            // Code 251 starts the upper range, which runs without a gap up to 704. Codes 222–250
            // go to default, for example 250 → "250".
            case 251:
                return LocalizedStrings.getString(context, localizer, 2131560017);
            case 252:
                return LocalizedStrings.getString(context, localizer, 2131559178);
            case 253:
                return LocalizedStrings.getString(context, localizer, 2131559203);
            case 254:
                return LocalizedStrings.getString(context, localizer, 2131559156);
            case 255:
                return LocalizedStrings.getString(context, localizer, 2131559088);
            case 256:
                return LocalizedStrings.getString(context, localizer, 2131559120);
            case 257:
                return LocalizedStrings.getString(context, localizer, 2131559118);
            // Codes 258–264 use 2131560100–2131560106 in the order …105, …106, …103, …100, …102,
            // …101, …104. Code 523 (…099) and codes 667–668 (…097, …098) extend that run downward.
            case 258:
                return LocalizedStrings.getString(context, localizer, 2131560105);
            case 259:
                return LocalizedStrings.getString(context, localizer, 2131560106);
            case 260:
                return LocalizedStrings.getString(context, localizer, 2131560103);
            // Code 261 resolves 2131560100, the same id that code 666 resolves. Both codes
            // therefore give the same text, and any change to that resource appears under both.
            case 261:
                return LocalizedStrings.getString(context, localizer, 2131560100);
            case 262:
                return LocalizedStrings.getString(context, localizer, 2131560102);
            case 263:
                return LocalizedStrings.getString(context, localizer, 2131560101);
            case 264:
                return LocalizedStrings.getString(context, localizer, 2131560104);
            case 265:
                return LocalizedStrings.getString(context, localizer, 2131559202);
            case 266:
                return LocalizedStrings.getString(context, localizer, 2131559466);
            case 267:
                return LocalizedStrings.getString(context, localizer, 2131560095);
            case 268:
                return LocalizedStrings.getString(context, localizer, 2131559727);
            case 269:
                return LocalizedStrings.getString(context, localizer, 2131559568);
            case 270:
                return LocalizedStrings.getString(context, localizer, 2131559954);
            case 271:
                return LocalizedStrings.getString(context, localizer, 2131559231);
            case 272:
                return LocalizedStrings.getString(context, localizer, 2131559604);
            case 273:
                return LocalizedStrings.getString(context, localizer, 2131559628);
            case 274:
                return LocalizedStrings.getString(context, localizer, 2131559771);
            case 275:
                return LocalizedStrings.getString(context, localizer, 2131559590);
            case 276:
                return LocalizedStrings.getString(context, localizer, 2131559825);
            case 277:
                return LocalizedStrings.getString(context, localizer, 2131559505);
            case 278:
                return LocalizedStrings.getString(context, localizer, 2131559848);
            case 279:
                return LocalizedStrings.getString(context, localizer, 2131559921);
            case 280:
                return LocalizedStrings.getString(context, localizer, 2131559185);
            case 281:
                return LocalizedStrings.getString(context, localizer, 2131560012);
            case 282:
                return LocalizedStrings.getString(context, localizer, 2131560013);
            case 283:
                return LocalizedStrings.getString(context, localizer, 2131560010);
            case 284:
                return LocalizedStrings.getString(context, localizer, 2131559946);
            case 285:
                return LocalizedStrings.getString(context, localizer, 2131560056);
            case 286:
                return LocalizedStrings.getString(context, localizer, 2131559211);
            case 287:
                return LocalizedStrings.getString(context, localizer, 2131559232);
            case 288:
                return LocalizedStrings.getString(context, localizer, 2131559680);
            case 289:
                return LocalizedStrings.getString(context, localizer, 2131559233);
            case 290:
                return LocalizedStrings.getString(context, localizer, 2131559511);
            // Codes 291–293 complete the series that starts at 150. Each takes the id one above
            // that of codes 153–155: 291 → …730 against 153 → …729, 292 → …733 against 154 → …732,
            // and 293 → …736 against 155 → …735.
            case 291:
                return LocalizedStrings.getString(context, localizer, 2131559730);
            case 292:
                return LocalizedStrings.getString(context, localizer, 2131559733);
            case 293:
                return LocalizedStrings.getString(context, localizer, 2131559736);
            case 294:
                return LocalizedStrings.getString(context, localizer, 2131559556);
            case 295:
                return LocalizedStrings.getString(context, localizer, 2131559085);
            case 296:
                return LocalizedStrings.getString(context, localizer, 2131559188);
            case 297:
                return LocalizedStrings.getString(context, localizer, 2131559916);
            case 298:
                return LocalizedStrings.getString(context, localizer, 2131559616);
            case 299:
                return LocalizedStrings.getString(context, localizer, 2131560015);
            case 300:
                return LocalizedStrings.getString(context, localizer, 2131559961);
            case 301:
                return LocalizedStrings.getString(context, localizer, 2131559960);
            case 302:
                return LocalizedStrings.getString(context, localizer, 2131559490);
            case 303:
                return LocalizedStrings.getString(context, localizer, 2131560070);
            case 304:
                return LocalizedStrings.getString(context, localizer, 2131559841);
            case 305:
                return LocalizedStrings.getString(context, localizer, 2131559169);
            case 306:
                return LocalizedStrings.getString(context, localizer, 2131559193);
            case 307:
                return LocalizedStrings.getString(context, localizer, 2131559192);
            case 308:
                return LocalizedStrings.getString(context, localizer, 2131559191);
            // Codes 306–310 cover 2131559189–2131559193. They fall through …193, …192 and …191,
            // then rise with …189 and …190. Code 305 (…169) is not part of this run.
            case 309:
                return LocalizedStrings.getString(context, localizer, 2131559189);
            case 310:
                return LocalizedStrings.getString(context, localizer, 2131559190);
            case 311:
                return LocalizedStrings.getString(context, localizer, 2131559869);
            case 312:
                return LocalizedStrings.getString(context, localizer, 2131559913);
            case 313:
                return LocalizedStrings.getString(context, localizer, 2131560044);
            case 314:
                return LocalizedStrings.getString(context, localizer, 2131559866);
            case 315:
                return LocalizedStrings.getString(context, localizer, 2131559830);
            case 316:
                return LocalizedStrings.getString(context, localizer, 2131559244);
            case 317:
                return LocalizedStrings.getString(context, localizer, 2131559828);
            case 318:
                return LocalizedStrings.getString(context, localizer, 2131559816);
            case 319:
                return LocalizedStrings.getString(context, localizer, 2131560035);
            case 320:
                return LocalizedStrings.getString(context, localizer, 2131559500);
            case 321:
                return LocalizedStrings.getString(context, localizer, 2131559867);
            case 322:
                return LocalizedStrings.getString(context, localizer, 2131559829);
            case 323:
                return LocalizedStrings.getString(context, localizer, 2131559860);
            case 324:
                return LocalizedStrings.getString(context, localizer, 2131559861);
            case 325:
                return LocalizedStrings.getString(context, localizer, 2131559862);
            // Codes 323–326 use ids ending 860, 861 and 862, then 859, so the lowest id of the run
            // goes to the last code.
            case 326:
                return LocalizedStrings.getString(context, localizer, 2131559859);
            // Codes 327–330 take ids …469 to …472 in order. Code 519 (…468) holds the id just
            // below them.
            case 327:
                return LocalizedStrings.getString(context, localizer, 2131559469);
            case 328:
                return LocalizedStrings.getString(context, localizer, 2131559470);
            case 329:
                return LocalizedStrings.getString(context, localizer, 2131559471);
            case 330:
                return LocalizedStrings.getString(context, localizer, 2131559472);
            case 331:
                return LocalizedStrings.getString(context, localizer, 2131560068);
            case 332:
                return LocalizedStrings.getString(context, localizer, 2131560053);
            case 333:
                return LocalizedStrings.getString(context, localizer, 2131559119);
            case 334:
                return LocalizedStrings.getString(context, localizer, 2131559516);
            case 335:
                return LocalizedStrings.getString(context, localizer, 2131559480);
            case 336:
                return LocalizedStrings.getString(context, localizer, 2131559678);
            // Codes 337–339 fall through …476, …475 and …474. Code 350, thirteen codes later,
            // takes …477.
            case 337:
                return LocalizedStrings.getString(context, localizer, 2131559476);
            case 338:
                return LocalizedStrings.getString(context, localizer, 2131559475);
            case 339:
                return LocalizedStrings.getString(context, localizer, 2131559474);
            case 340:
                return LocalizedStrings.getString(context, localizer, 2131559647);
            case 341:
                return LocalizedStrings.getString(context, localizer, 2131559506);
            case 342:
                return LocalizedStrings.getString(context, localizer, 2131560037);
            case 343:
                return LocalizedStrings.getString(context, localizer, 2131559132);
            case 344:
                return LocalizedStrings.getString(context, localizer, 2131559988);
            case 345:
                return LocalizedStrings.getString(context, localizer, 2131559238);
            case 346:
                return LocalizedStrings.getString(context, localizer, 2131559242);
            case 347:
                return LocalizedStrings.getString(context, localizer, 2131560011);
            case 348:
                return LocalizedStrings.getString(context, localizer, 2131559513);
            case 349:
                return LocalizedStrings.getString(context, localizer, 2131559741);
            case 350:
                return LocalizedStrings.getString(context, localizer, 2131559477);
            case 351:
                return LocalizedStrings.getString(context, localizer, 2131559077);
            case 352:
                return LocalizedStrings.getString(context, localizer, 2131559833);
            case 353:
                return LocalizedStrings.getString(context, localizer, 2131559644);
            case 354:
                return LocalizedStrings.getString(context, localizer, 2131560045);
            case 355:
                return LocalizedStrings.getString(context, localizer, 2131559630);
            case 356:
                return LocalizedStrings.getString(context, localizer, 2131559495);
            case 357:
                return LocalizedStrings.getString(context, localizer, 2131559965);
            case 358:
                return LocalizedStrings.getString(context, localizer, 2131559497);
            case 359:
                return LocalizedStrings.getString(context, localizer, 2131559201);
            case 360:
                return LocalizedStrings.getString(context, localizer, 2131559930);
            // Codes 360 and 361 fall through …930 and …929. The same run continues down to 193 →
            // …928 and up to 60 → …931.
            case 361:
                return LocalizedStrings.getString(context, localizer, 2131559929);
            case 362:
                return LocalizedStrings.getString(context, localizer, 2131559958);
            case 363:
                return LocalizedStrings.getString(context, localizer, 2131559947);
            case 364:
                return LocalizedStrings.getString(context, localizer, 2131559948);
            case 365:
                return LocalizedStrings.getString(context, localizer, 2131559560);
            case 366:
                return LocalizedStrings.getString(context, localizer, 2131559229);
            case 367:
                return LocalizedStrings.getString(context, localizer, 2131559214);
            // Codes 368 and 369 map to …125 and …128, while codes 455–458 take …129, …130, …126
            // and …127. The six ids …125–…130 are therefore split between two stretches, and code
            // 694 (…124) sits just below them.
            case 368:
                return LocalizedStrings.getString(context, localizer, 2131559125);
            case 369:
                return LocalizedStrings.getString(context, localizer, 2131559128);
            case 370:
                return LocalizedStrings.getString(context, localizer, 2131560042);
            case 371:
                return LocalizedStrings.getString(context, localizer, 2131559642);
            case 372:
                return LocalizedStrings.getString(context, localizer, 2131559643);
            case 373:
                return LocalizedStrings.getString(context, localizer, 2131559635);
            case 374:
                return LocalizedStrings.getString(context, localizer, 2131559832);
            case 375:
                return LocalizedStrings.getString(context, localizer, 2131559683);
            case 376:
                return LocalizedStrings.getString(context, localizer, 2131559682);
            case 377:
                return LocalizedStrings.getString(context, localizer, 2131560073);
            // From 378 to 431 the codes come in 18 groups of three. Most groups follow the id
            // pattern x, x+2, x+1, as in 378 → …271, 379 → …273, 380 → …272. The groups starting
            // at 381, 384, 414, 417 and 420 break the pattern, so the second and third ids of a
            // group cannot be worked out from the first.
            case 378:
                return LocalizedStrings.getString(context, localizer, 2131559271);
            case 379:
                return LocalizedStrings.getString(context, localizer, 2131559273);
            case 380:
                return LocalizedStrings.getString(context, localizer, 2131559272);
            // Here 381 → …280, 382 → …285 and 383 → …284. The ids …281 to …283 between them belong
            // to codes 423–425.
            case 381:
                return LocalizedStrings.getString(context, localizer, 2131559280);
            case 382:
                return LocalizedStrings.getString(context, localizer, 2131559285);
            case 383:
                return LocalizedStrings.getString(context, localizer, 2131559284);
            // Here 384 → …298, 385 → …303 and 386 → …299. The ids …300 to …302 go to codes
            // 524–526.
            case 384:
                return LocalizedStrings.getString(context, localizer, 2131559298);
            case 385:
                return LocalizedStrings.getString(context, localizer, 2131559303);
            case 386:
                return LocalizedStrings.getString(context, localizer, 2131559299);
            case 387:
                return LocalizedStrings.getString(context, localizer, 2131559307);
            case 388:
                return LocalizedStrings.getString(context, localizer, 2131559309);
            case 389:
                return LocalizedStrings.getString(context, localizer, 2131559308);
            case 390:
                return LocalizedStrings.getString(context, localizer, 2131559325);
            case 391:
                return LocalizedStrings.getString(context, localizer, 2131559327);
            case 392:
                return LocalizedStrings.getString(context, localizer, 2131559326);
            case 393:
                return LocalizedStrings.getString(context, localizer, 2131559331);
            case 394:
                return LocalizedStrings.getString(context, localizer, 2131559333);
            case 395:
                return LocalizedStrings.getString(context, localizer, 2131559332);
            case 396:
                return LocalizedStrings.getString(context, localizer, 2131559343);
            case 397:
                return LocalizedStrings.getString(context, localizer, 2131559345);
            case 398:
                return LocalizedStrings.getString(context, localizer, 2131559344);
            case 399:
                return LocalizedStrings.getString(context, localizer, 2131559295);
            case 400:
                return LocalizedStrings.getString(context, localizer, 2131559297);
            case 401:
                return LocalizedStrings.getString(context, localizer, 2131559296);
            case 402:
                return LocalizedStrings.getString(context, localizer, 2131559304);
            case 403:
                return LocalizedStrings.getString(context, localizer, 2131559306);
            case 404:
                return LocalizedStrings.getString(context, localizer, 2131559305);
            case 405:
                return LocalizedStrings.getString(context, localizer, 2131559322);
            case 406:
                return LocalizedStrings.getString(context, localizer, 2131559324);
            case 407:
                return LocalizedStrings.getString(context, localizer, 2131559323);
            case 408:
                return LocalizedStrings.getString(context, localizer, 2131559328);
            case 409:
                return LocalizedStrings.getString(context, localizer, 2131559330);
            case 410:
                return LocalizedStrings.getString(context, localizer, 2131559329);
            case 411:
                return LocalizedStrings.getString(context, localizer, 2131559340);
            case 412:
                return LocalizedStrings.getString(context, localizer, 2131559342);
            case 413:
                return LocalizedStrings.getString(context, localizer, 2131559341);
            // Here 414 → …409, 415 → …414 and 416 → …410. The ids …411 to …413 are used by codes
            // 604–606.
            case 414:
                return LocalizedStrings.getString(context, localizer, 2131559409);
            case 415:
                return LocalizedStrings.getString(context, localizer, 2131559414);
            case 416:
                return LocalizedStrings.getString(context, localizer, 2131559410);
            // Here 417 → …397, 418 → …405 and 419 → …401. That leaves …398 to …400 to codes
            // 557–559 and …402 to …404 to codes 601–603.
            case 417:
                return LocalizedStrings.getString(context, localizer, 2131559397);
            case 418:
                return LocalizedStrings.getString(context, localizer, 2131559405);
            case 419:
                return LocalizedStrings.getString(context, localizer, 2131559401);
            // Here 420 → …439, 421 → …450 and 422 → …446. The ids between them go to codes 569–571
            // (…440 to …442), 631–633 (…443 to …445) and 572–574 (…447 to …449).
            case 420:
                return LocalizedStrings.getString(context, localizer, 2131559439);
            case 421:
                return LocalizedStrings.getString(context, localizer, 2131559450);
            case 422:
                return LocalizedStrings.getString(context, localizer, 2131559446);
            case 423:
                return LocalizedStrings.getString(context, localizer, 2131559281);
            case 424:
                return LocalizedStrings.getString(context, localizer, 2131559283);
            case 425:
                return LocalizedStrings.getString(context, localizer, 2131559282);
            case 426:
                return LocalizedStrings.getString(context, localizer, 2131559274);
            case 427:
                return LocalizedStrings.getString(context, localizer, 2131559276);
            case 428:
                return LocalizedStrings.getString(context, localizer, 2131559275);
            case 429:
                return LocalizedStrings.getString(context, localizer, 2131559286);
            case 430:
                return LocalizedStrings.getString(context, localizer, 2131559288);
            case 431:
                return LocalizedStrings.getString(context, localizer, 2131559287);
            case 432:
                return LocalizedStrings.getString(context, localizer, 2131560023);
            case 433:
                return LocalizedStrings.getString(context, localizer, 2131559224);
            case 434:
                return LocalizedStrings.getString(context, localizer, 2131559809);
            case 435:
                return LocalizedStrings.getString(context, localizer, 2131559810);
            case 436:
                return LocalizedStrings.getString(context, localizer, 2131559766);
            case 437:
                return LocalizedStrings.getString(context, localizer, 2131559645);
            case 438:
                return LocalizedStrings.getString(context, localizer, 2131559535);
            case 439:
                return LocalizedStrings.getString(context, localizer, 2131559906);
            case 440:
                return LocalizedStrings.getString(context, localizer, 2131559764);
            // Codes 440 and 441 take …764 and …765. They sit between code 160 (…763) and code 436
            // (…766).
            case 441:
                return LocalizedStrings.getString(context, localizer, 2131559765);
            case 442:
                return LocalizedStrings.getString(context, localizer, 2131560050);
            case 443:
                return LocalizedStrings.getString(context, localizer, 2131560048);
            case 444:
                return LocalizedStrings.getString(context, localizer, 2131559096);
            case 445:
                return LocalizedStrings.getString(context, localizer, 2131559892);
            case 446:
                return LocalizedStrings.getString(context, localizer, 2131559624);
            case 447:
                return LocalizedStrings.getString(context, localizer, 2131559849);
            case 448:
                return LocalizedStrings.getString(context, localizer, 2131559806);
            case 449:
                return LocalizedStrings.getString(context, localizer, 2131559852);
            case 450:
                return LocalizedStrings.getString(context, localizer, 2131559907);
            case 451:
                return LocalizedStrings.getString(context, localizer, 2131559692);
            case 452:
                return LocalizedStrings.getString(context, localizer, 2131559918);
            case 453:
                return LocalizedStrings.getString(context, localizer, 2131559983);
            case 454:
                return LocalizedStrings.getString(context, localizer, 2131559230);
            case 455:
                return LocalizedStrings.getString(context, localizer, 2131559129);
            case 456:
                return LocalizedStrings.getString(context, localizer, 2131559130);
            case 457:
                return LocalizedStrings.getString(context, localizer, 2131559126);
            case 458:
                return LocalizedStrings.getString(context, localizer, 2131559127);
            case 459:
                return LocalizedStrings.getString(context, localizer, 2131559726);
            case 460:
                return LocalizedStrings.getString(context, localizer, 2131559685);
            case 461:
                return LocalizedStrings.getString(context, localizer, 2131559591);
            case 462:
                return LocalizedStrings.getString(context, localizer, 2131559606);
            case 463:
                return LocalizedStrings.getString(context, localizer, 2131559831);
            case 464:
                return LocalizedStrings.getString(context, localizer, 2131559744);
            case 465:
                return LocalizedStrings.getString(context, localizer, 2131559802);
            // Codes 465–467 follow the same x, x+2, x+1 order as most groups of three above: …802,
            // …804, …803.
            case 466:
                return LocalizedStrings.getString(context, localizer, 2131559804);
            case 467:
                return LocalizedStrings.getString(context, localizer, 2131559803);
            case 468:
                return LocalizedStrings.getString(context, localizer, 2131559212);
            case 469:
                return LocalizedStrings.getString(context, localizer, 2131559277);
            case 470:
                return LocalizedStrings.getString(context, localizer, 2131559279);
            case 471:
                return LocalizedStrings.getString(context, localizer, 2131559278);
            // The eight groups of three from 469 to 492 all follow the x, x+2, x+1 pattern, for
            // example 484 → …373, 485 → …375, 486 → …374.
            case 472:
                return LocalizedStrings.getString(context, localizer, 2131559310);
            case 473:
                return LocalizedStrings.getString(context, localizer, 2131559312);
            case 474:
                return LocalizedStrings.getString(context, localizer, 2131559311);
            case 475:
                return LocalizedStrings.getString(context, localizer, 2131559292);
            case 476:
                return LocalizedStrings.getString(context, localizer, 2131559294);
            case 477:
                return LocalizedStrings.getString(context, localizer, 2131559293);
            case 478:
                return LocalizedStrings.getString(context, localizer, 2131559334);
            case 479:
                return LocalizedStrings.getString(context, localizer, 2131559336);
            case 480:
                return LocalizedStrings.getString(context, localizer, 2131559335);
            case 481:
                return LocalizedStrings.getString(context, localizer, 2131559289);
            case 482:
                return LocalizedStrings.getString(context, localizer, 2131559291);
            case 483:
                return LocalizedStrings.getString(context, localizer, 2131559290);
            case 484:
                return LocalizedStrings.getString(context, localizer, 2131559373);
            case 485:
                return LocalizedStrings.getString(context, localizer, 2131559375);
            case 486:
                return LocalizedStrings.getString(context, localizer, 2131559374);
            case 487:
                return LocalizedStrings.getString(context, localizer, 2131559388);
            case 488:
                return LocalizedStrings.getString(context, localizer, 2131559390);
            case 489:
                return LocalizedStrings.getString(context, localizer, 2131559389);
            case 490:
                return LocalizedStrings.getString(context, localizer, 2131559394);
            case 491:
                return LocalizedStrings.getString(context, localizer, 2131559396);
            case 492:
                return LocalizedStrings.getString(context, localizer, 2131559395);
            case 493:
                return LocalizedStrings.getString(context, localizer, 2131559173);
            case 494:
                return LocalizedStrings.getString(context, localizer, 2131559174);
            case 495:
                return LocalizedStrings.getString(context, localizer, 2131560036);
            case 496:
                return LocalizedStrings.getString(context, localizer, 2131559663);
            case 497:
                return LocalizedStrings.getString(context, localizer, 2131559658);
            case 498:
                return LocalizedStrings.getString(context, localizer, 2131559971);
            // Codes 499–510 draw on two runs of six ids, …782 to …787 and …607 to …612. From 502
            // on the codes alternate between the runs: 502 → …609, 503 → …783, 504 → …608. Codes
            // 509 (…782) and 510 (…607) take the lowest id of each run.
            case 499:
                return LocalizedStrings.getString(context, localizer, 2131559787);
            case 500:
                return LocalizedStrings.getString(context, localizer, 2131559784);
            case 501:
                return LocalizedStrings.getString(context, localizer, 2131559612);
            case 502:
                return LocalizedStrings.getString(context, localizer, 2131559609);
            case 503:
                return LocalizedStrings.getString(context, localizer, 2131559783);
            case 504:
                return LocalizedStrings.getString(context, localizer, 2131559608);
            case 505:
                return LocalizedStrings.getString(context, localizer, 2131559785);
            case 506:
                return LocalizedStrings.getString(context, localizer, 2131559610);
            case 507:
                return LocalizedStrings.getString(context, localizer, 2131559786);
            case 508:
                return LocalizedStrings.getString(context, localizer, 2131559611);
            case 509:
                return LocalizedStrings.getString(context, localizer, 2131559782);
            case 510:
                return LocalizedStrings.getString(context, localizer, 2131559607);
            case 511:
                return LocalizedStrings.getString(context, localizer, 2131559481);
            case 512:
                return LocalizedStrings.getString(context, localizer, 2131559486);
            case 513:
                return LocalizedStrings.getString(context, localizer, 2131559883);
            case 514:
                return LocalizedStrings.getString(context, localizer, 2131559137);
            case 515:
                return LocalizedStrings.getString(context, localizer, 2131560092);
            case 516:
                return LocalizedStrings.getString(context, localizer, 2131559165);
            case 517:
                return LocalizedStrings.getString(context, localizer, 2131559599);
            case 518:
                return LocalizedStrings.getString(context, localizer, 2131559633);
            case 519:
                return LocalizedStrings.getString(context, localizer, 2131559468);
            case 520:
                return LocalizedStrings.getString(context, localizer, 2131559953);
            case 521:
                return LocalizedStrings.getString(context, localizer, 2131559914);
            case 522:
                return LocalizedStrings.getString(context, localizer, 2131559123);
            case 523:
                return LocalizedStrings.getString(context, localizer, 2131560099);
            // From 524 to 583 the ids rise by one per code inside each group. Examples are 524–526
            // → …300, …301, …302 and 575–583 → …451 through …459. The groups themselves are not in
            // id order: 533–535 → …367 to …369 comes before 536–538 → …361 to …363.
            case 524:
                return LocalizedStrings.getString(context, localizer, 2131559300);
            case 525:
                return LocalizedStrings.getString(context, localizer, 2131559301);
            case 526:
                return LocalizedStrings.getString(context, localizer, 2131559302);
            case 527:
                return LocalizedStrings.getString(context, localizer, 2131559313);
            case 528:
                return LocalizedStrings.getString(context, localizer, 2131559314);
            case 529:
                return LocalizedStrings.getString(context, localizer, 2131559315);
            case 530:
                return LocalizedStrings.getString(context, localizer, 2131559355);
            case 531:
                return LocalizedStrings.getString(context, localizer, 2131559356);
            case 532:
                return LocalizedStrings.getString(context, localizer, 2131559357);
            case 533:
                return LocalizedStrings.getString(context, localizer, 2131559367);
            case 534:
                return LocalizedStrings.getString(context, localizer, 2131559368);
            case 535:
                return LocalizedStrings.getString(context, localizer, 2131559369);
            case 536:
                return LocalizedStrings.getString(context, localizer, 2131559361);
            case 537:
                return LocalizedStrings.getString(context, localizer, 2131559362);
            case 538:
                return LocalizedStrings.getString(context, localizer, 2131559363);
            case 539:
                return LocalizedStrings.getString(context, localizer, 2131559358);
            case 540:
                return LocalizedStrings.getString(context, localizer, 2131559359);
            case 541:
                return LocalizedStrings.getString(context, localizer, 2131559360);
            case 542:
                return LocalizedStrings.getString(context, localizer, 2131559364);
            case 543:
                return LocalizedStrings.getString(context, localizer, 2131559365);
            case 544:
                return LocalizedStrings.getString(context, localizer, 2131559366);
            case 545:
                return LocalizedStrings.getString(context, localizer, 2131559370);
            case 546:
                return LocalizedStrings.getString(context, localizer, 2131559371);
            case 547:
                return LocalizedStrings.getString(context, localizer, 2131559372);
            case 548:
                return LocalizedStrings.getString(context, localizer, 2131559379);
            case 549:
                return LocalizedStrings.getString(context, localizer, 2131559380);
            // Codes 548 and 549 take …379 and …380, then code 550 jumps to …384. The skipped ids
            // …381 to …383 belong to codes 607–609.
            case 550:
                return LocalizedStrings.getString(context, localizer, 2131559384);
            case 551:
                return LocalizedStrings.getString(context, localizer, 2131559385);
            case 552:
                return LocalizedStrings.getString(context, localizer, 2131559386);
            case 553:
                return LocalizedStrings.getString(context, localizer, 2131559387);
            case 554:
                return LocalizedStrings.getString(context, localizer, 2131559391);
            case 555:
                return LocalizedStrings.getString(context, localizer, 2131559392);
            case 556:
                return LocalizedStrings.getString(context, localizer, 2131559393);
            case 557:
                return LocalizedStrings.getString(context, localizer, 2131559398);
            case 558:
                return LocalizedStrings.getString(context, localizer, 2131559399);
            case 559:
                return LocalizedStrings.getString(context, localizer, 2131559400);
            case 560:
                return LocalizedStrings.getString(context, localizer, 2131559415);
            case 561:
                return LocalizedStrings.getString(context, localizer, 2131559416);
            // After 560 → …415 and 561 → …416, code 562 jumps to …420. The ids …417 to …419 go to
            // codes 628–630, and …421 to …423 go to codes 654–656.
            case 562:
                return LocalizedStrings.getString(context, localizer, 2131559420);
            // Codes 563–568 use the six ids …433 to …438 in order. The ids …427 to …432 lie
            // elsewhere, at codes 619–621 and 651–653.
            case 563:
                return LocalizedStrings.getString(context, localizer, 2131559433);
            case 564:
                return LocalizedStrings.getString(context, localizer, 2131559434);
            case 565:
                return LocalizedStrings.getString(context, localizer, 2131559435);
            case 566:
                return LocalizedStrings.getString(context, localizer, 2131559436);
            case 567:
                return LocalizedStrings.getString(context, localizer, 2131559437);
            case 568:
                return LocalizedStrings.getString(context, localizer, 2131559438);
            case 569:
                return LocalizedStrings.getString(context, localizer, 2131559440);
            case 570:
                return LocalizedStrings.getString(context, localizer, 2131559441);
            case 571:
                return LocalizedStrings.getString(context, localizer, 2131559442);
            case 572:
                return LocalizedStrings.getString(context, localizer, 2131559447);
            case 573:
                return LocalizedStrings.getString(context, localizer, 2131559448);
            case 574:
                return LocalizedStrings.getString(context, localizer, 2131559449);
            case 575:
                return LocalizedStrings.getString(context, localizer, 2131559451);
            case 576:
                return LocalizedStrings.getString(context, localizer, 2131559452);
            case 577:
                return LocalizedStrings.getString(context, localizer, 2131559453);
            case 578:
                return LocalizedStrings.getString(context, localizer, 2131559454);
            case 579:
                return LocalizedStrings.getString(context, localizer, 2131559455);
            case 580:
                return LocalizedStrings.getString(context, localizer, 2131559456);
            case 581:
                return LocalizedStrings.getString(context, localizer, 2131559457);
            case 582:
                return LocalizedStrings.getString(context, localizer, 2131559458);
            case 583:
                return LocalizedStrings.getString(context, localizer, 2131559459);
            case 584:
                return LocalizedStrings.getString(context, localizer, 2131560055);
            case 585:
                return LocalizedStrings.getString(context, localizer, 2131559206);
            case 586:
                return LocalizedStrings.getString(context, localizer, 2131559777);
            case 587:
                return LocalizedStrings.getString(context, localizer, 2131559756);
            case 588:
                return LocalizedStrings.getString(context, localizer, 2131559805);
            // Codes 589 and 590 (…024 and …025) sit between code 432 (…023) and code 163 (…026).
            case 589:
                return LocalizedStrings.getString(context, localizer, 2131560024);
            case 590:
                return LocalizedStrings.getString(context, localizer, 2131560025);
            // Codes 591 (…484) and 592 (…483), together with 596 (…485), 646 (…482) and 511
            // (…481), make up the run …481 to …485.
            case 591:
                return LocalizedStrings.getString(context, localizer, 2131559484);
            case 592:
                return LocalizedStrings.getString(context, localizer, 2131559483);
            case 593:
                return LocalizedStrings.getString(context, localizer, 2131559221);
            case 594:
                return LocalizedStrings.getString(context, localizer, 2131559222);
            case 595:
                return LocalizedStrings.getString(context, localizer, 2131559204);
            case 596:
                return LocalizedStrings.getString(context, localizer, 2131559485);
            case 597:
                return LocalizedStrings.getString(context, localizer, 2131559781);
            // Codes 598–600 map to ids ending 819, 818 and 820, so the first two are swapped
            // relative to the codes.
            case 598:
                return LocalizedStrings.getString(context, localizer, 2131559819);
            case 599:
                return LocalizedStrings.getString(context, localizer, 2131559818);
            case 600:
                return LocalizedStrings.getString(context, localizer, 2131559820);
            // From 601 to 640 the x, x+2, x+1 groups return, as in 601 → …402, 602 → …404, 603 →
            // …403. The group 619–621 (…427, …432, …431) breaks the pattern. Codes 625, 626, 627
            // and 637 sit between groups with ids from other ranges.
            case 601:
                return LocalizedStrings.getString(context, localizer, 2131559402);
            case 602:
                return LocalizedStrings.getString(context, localizer, 2131559404);
            case 603:
                return LocalizedStrings.getString(context, localizer, 2131559403);
            case 604:
                return LocalizedStrings.getString(context, localizer, 2131559411);
            case 605:
                return LocalizedStrings.getString(context, localizer, 2131559413);
            case 606:
                return LocalizedStrings.getString(context, localizer, 2131559412);
            case 607:
                return LocalizedStrings.getString(context, localizer, 2131559381);
            case 608:
                return LocalizedStrings.getString(context, localizer, 2131559383);
            case 609:
                return LocalizedStrings.getString(context, localizer, 2131559382);
            case 610:
                return LocalizedStrings.getString(context, localizer, 2131559376);
            case 611:
                return LocalizedStrings.getString(context, localizer, 2131559378);
            case 612:
                return LocalizedStrings.getString(context, localizer, 2131559377);
            case 613:
                return LocalizedStrings.getString(context, localizer, 2131559406);
            case 614:
                return LocalizedStrings.getString(context, localizer, 2131559408);
            case 615:
                return LocalizedStrings.getString(context, localizer, 2131559407);
            case 616:
                return LocalizedStrings.getString(context, localizer, 2131559424);
            case 617:
                return LocalizedStrings.getString(context, localizer, 2131559426);
            case 618:
                return LocalizedStrings.getString(context, localizer, 2131559425);
            case 619:
                return LocalizedStrings.getString(context, localizer, 2131559427);
            case 620:
                return LocalizedStrings.getString(context, localizer, 2131559432);
            case 621:
                return LocalizedStrings.getString(context, localizer, 2131559431);
            case 622:
                return LocalizedStrings.getString(context, localizer, 2131559316);
            case 623:
                return LocalizedStrings.getString(context, localizer, 2131559318);
            case 624:
                return LocalizedStrings.getString(context, localizer, 2131559317);
            // Code 625 (…223) continues the run begun by codes 593 (…221) and 594 (…222), and code
            // 433 (…224) follows it.
            case 625:
                return LocalizedStrings.getString(context, localizer, 2131559223);
            case 626:
                return LocalizedStrings.getString(context, localizer, 2131559775);
            case 627:
                return LocalizedStrings.getString(context, localizer, 2131559776);
            case 628:
                return LocalizedStrings.getString(context, localizer, 2131559417);
            case 629:
                return LocalizedStrings.getString(context, localizer, 2131559419);
            case 630:
                return LocalizedStrings.getString(context, localizer, 2131559418);
            case 631:
                return LocalizedStrings.getString(context, localizer, 2131559443);
            case 632:
                return LocalizedStrings.getString(context, localizer, 2131559445);
            case 633:
                return LocalizedStrings.getString(context, localizer, 2131559444);
            case 634:
                return LocalizedStrings.getString(context, localizer, 2131559337);
            case 635:
                return LocalizedStrings.getString(context, localizer, 2131559339);
            case 636:
                return LocalizedStrings.getString(context, localizer, 2131559338);
            case 637:
                return LocalizedStrings.getString(context, localizer, 2131559134);
            case 638:
                return LocalizedStrings.getString(context, localizer, 2131559319);
            case 639:
                return LocalizedStrings.getString(context, localizer, 2131559321);
            case 640:
                return LocalizedStrings.getString(context, localizer, 2131559320);
            case 641:
                return LocalizedStrings.getString(context, localizer, 2131559699);
            // Codes 642 and 643 take …850 and …851. They sit between code 447 (…849) and code 449
            // (…852).
            case 642:
                return LocalizedStrings.getString(context, localizer, 2131559850);
            case 643:
                return LocalizedStrings.getString(context, localizer, 2131559851);
            case 644:
                return LocalizedStrings.getString(context, localizer, 2131560069);
            case 645:
                return LocalizedStrings.getString(context, localizer, 2131559627);
            case 646:
                return LocalizedStrings.getString(context, localizer, 2131559482);
            case 647:
                return LocalizedStrings.getString(context, localizer, 2131559966);
            case 648:
                return LocalizedStrings.getString(context, localizer, 2131560041);
            case 649:
                return LocalizedStrings.getString(context, localizer, 2131559634);
            case 650:
                return LocalizedStrings.getString(context, localizer, 2131559723);
            // From 651 to 665 the ids rise inside each group of three again, as in 651–653 → …428,
            // …429, …430. The groups jump around: 654–656 (…421 to …423) come after …428 to …430.
            case 651:
                return LocalizedStrings.getString(context, localizer, 2131559428);
            case 652:
                return LocalizedStrings.getString(context, localizer, 2131559429);
            case 653:
                return LocalizedStrings.getString(context, localizer, 2131559430);
            case 654:
                return LocalizedStrings.getString(context, localizer, 2131559421);
            case 655:
                return LocalizedStrings.getString(context, localizer, 2131559422);
            case 656:
                return LocalizedStrings.getString(context, localizer, 2131559423);
            case 657:
                return LocalizedStrings.getString(context, localizer, 2131559346);
            case 658:
                return LocalizedStrings.getString(context, localizer, 2131559347);
            case 659:
                return LocalizedStrings.getString(context, localizer, 2131559348);
            case 660:
                return LocalizedStrings.getString(context, localizer, 2131559352);
            case 661:
                return LocalizedStrings.getString(context, localizer, 2131559353);
            case 662:
                return LocalizedStrings.getString(context, localizer, 2131559354);
            case 663:
                return LocalizedStrings.getString(context, localizer, 2131559349);
            case 664:
                return LocalizedStrings.getString(context, localizer, 2131559350);
            case 665:
                return LocalizedStrings.getString(context, localizer, 2131559351);
            // Code 666 reuses the id of code 261 (2131560100). Codes 667 and 668 then take …097
            // and …098, below the …099 of code 523.
            case 666:
                return LocalizedStrings.getString(context, localizer, 2131560100);
            case 667:
                return LocalizedStrings.getString(context, localizer, 2131560097);
            case 668:
                return LocalizedStrings.getString(context, localizer, 2131560098);
            case 669:
                return LocalizedStrings.getString(context, localizer, 2131559659);
            case 670:
                return LocalizedStrings.getString(context, localizer, 2131559629);
            case 671:
                return LocalizedStrings.getString(context, localizer, 2131559780);
            case 672:
                return LocalizedStrings.getString(context, localizer, 2131559108);
            // Codes 672–680 supply nine more ids of the …097–…117 block, in the order …108, …106,
            // …099, …116, …117, …103, …105, …104, …101.
            case 673:
                return LocalizedStrings.getString(context, localizer, 2131559106);
            case 674:
                return LocalizedStrings.getString(context, localizer, 2131559099);
            case 675:
                return LocalizedStrings.getString(context, localizer, 2131559116);
            case 676:
                return LocalizedStrings.getString(context, localizer, 2131559117);
            case 677:
                return LocalizedStrings.getString(context, localizer, 2131559103);
            case 678:
                return LocalizedStrings.getString(context, localizer, 2131559105);
            case 679:
                return LocalizedStrings.getString(context, localizer, 2131559104);
            case 680:
                return LocalizedStrings.getString(context, localizer, 2131559101);
            case 681:
                return LocalizedStrings.getString(context, localizer, 2131559502);
            case 682:
                return LocalizedStrings.getString(context, localizer, 2131559523);
            case 683:
                return LocalizedStrings.getString(context, localizer, 2131559979);
            case 684:
                return LocalizedStrings.getString(context, localizer, 2131560062);
            case 685:
                return LocalizedStrings.getString(context, localizer, 2131559562);
            case 686:
                return LocalizedStrings.getString(context, localizer, 2131559503);
            case 687:
                return LocalizedStrings.getString(context, localizer, 2131560054);
            case 688:
                return LocalizedStrings.getString(context, localizer, 2131559952);
            case 689:
                return LocalizedStrings.getString(context, localizer, 2131559768);
            case 690:
                return LocalizedStrings.getString(context, localizer, 2131559508);
            case 691:
                return LocalizedStrings.getString(context, localizer, 2131559494);
            case 692:
                return LocalizedStrings.getString(context, localizer, 2131559552);
            case 693:
                return LocalizedStrings.getString(context, localizer, 2131559978);
            case 694:
                return LocalizedStrings.getString(context, localizer, 2131559124);
            case 695:
                return LocalizedStrings.getString(context, localizer, 2131559751);
            case 696:
                return LocalizedStrings.getString(context, localizer, 2131559701);
            case 697:
                return LocalizedStrings.getString(context, localizer, 2131559793);
            case 698:
                return LocalizedStrings.getString(context, localizer, 2131559625);
            case 699:
                return LocalizedStrings.getString(context, localizer, 2131559626);
            case 700:
                return LocalizedStrings.getString(context, localizer, 2131559592);
            case 701:
                return LocalizedStrings.getString(context, localizer, 2131559226);
            case 702:
                return LocalizedStrings.getString(context, localizer, 2131559797);
            case 703:
                return LocalizedStrings.getString(context, localizer, 2131559709);
            // Code 704 is the highest labelled code. Code 705 and anything above it, like any
            // negative code, go to default.
            case 704:
                return LocalizedStrings.getString(context, localizer, 2131559479);
            // String.valueOf gives the plain decimal form, with a leading minus for negatives: -1
            // → "-1", 1000 → "1000". No resource is looked up on this path, and the Localizer
            // found above goes unused. String.valueOf of an int never returns null, so this branch
            // always yields a non-null string.
            default:
                return String.valueOf(res_id);
        }
    }
}
