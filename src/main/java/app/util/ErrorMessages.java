/*
 * Turns a numeric error code into a user-facing message. It first takes the object held by
 * DocumentReaderController's activity reference as a Localizer. A switch then picks one string
 * resource for each known code and asks StringResolver.localizedString for it, always passing the
 * same context and localizer. Codes without a resource, including a group listed together with the
 * default, produce an empty string. No state is kept between calls.
 */
package app.util;

import android.content.Context;

import app.task.StringResolver;
import app.config.binding.Localizer;

import java.lang.ref.Reference;

public abstract class ErrorMessages {
   // Maps an error code to its localized message; unknown codes give an empty string.
   public static String getErrorMessage(Context context, int errorCode) {
      // The controller singleton's activityRef may be null. Its referent is cast to Localizer, so
      // a referent of any other type throws ClassCastException.
      Reference activityRef = com.ralnevio.documentreader.api.DocumentReaderController.getInstance().activityRef;
      Localizer localizer;
      if (activityRef != null) {
         // get() returns null once the reference has been cleared, so localizer can be null on
         // this path as well. In either case the null is passed on to localizedString unchanged.
         localizer = (Localizer)activityRef.get();
      } else {
         localizer = null;
      }

      // Every branch assigns message before its break, so no initial value is needed. A case that
      // breaks without assigning would not compile, and a case that drops its break falls into the
      // next case.
      String message;
      switch(errorCode) {
      // Code 0 is not treated as a silent success here; it has its own resource like the other
      // known codes.
      case 0:
         message = StringResolver.localizedString(context, localizer, 2131559724);
         break;
      // Codes 1025 to 1069 form an unbroken run, each with its own resource. The resource numbers
      // do not follow code order, so the mapping has to be read case by case.
      case 1025:
         message = StringResolver.localizedString(context, localizer, 2131559149);
         break;
      case 1026:
         message = StringResolver.localizedString(context, localizer, 2131559199);
         break;
      case 1027:
         message = StringResolver.localizedString(context, localizer, 2131559210);
         break;
      case 1028:
         message = StringResolver.localizedString(context, localizer, 2131559220);
         break;
      case 1029:
         message = StringResolver.localizedString(context, localizer, 2131559245);
         break;
      case 1030:
         message = StringResolver.localizedString(context, localizer, 2131559478);
         break;
      case 1031:
         message = StringResolver.localizedString(context, localizer, 2131559650);
         break;
      case 1032:
         message = StringResolver.localizedString(context, localizer, 2131559660);
         break;
      case 1033:
         message = StringResolver.localizedString(context, localizer, 2131559584);
         break;
      case 1034:
         message = StringResolver.localizedString(context, localizer, 2131560006);
         break;
      case 1035:
         message = StringResolver.localizedString(context, localizer, 2131559623);
         break;
      case 1036:
         message = StringResolver.localizedString(context, localizer, 2131559638);
         break;
      case 1037:
         message = StringResolver.localizedString(context, localizer, 2131559664);
         break;
      case 1038:
         message = StringResolver.localizedString(context, localizer, 2131559674);
         break;
      case 1039:
         message = StringResolver.localizedString(context, localizer, 2131559679);
         break;
      case 1040:
         message = StringResolver.localizedString(context, localizer, 2131559704);
         break;
      case 1041:
         message = StringResolver.localizedString(context, localizer, 2131559706);
         break;
      case 1042:
         message = StringResolver.localizedString(context, localizer, 2131559718);
         break;
      case 1043:
         message = StringResolver.localizedString(context, localizer, 2131559534);
         break;
      case 1044:
         message = StringResolver.localizedString(context, localizer, 2131559800);
         break;
      case 1045:
         message = StringResolver.localizedString(context, localizer, 2131559893);
         break;
      case 1046:
         message = StringResolver.localizedString(context, localizer, 2131559904);
         break;
      case 1047:
         message = StringResolver.localizedString(context, localizer, 2131559955);
         break;
      case 1048:
         message = StringResolver.localizedString(context, localizer, 2131559957);
         break;
      case 1049:
         message = StringResolver.localizedString(context, localizer, 2131559959);
         break;
      case 1050:
         message = StringResolver.localizedString(context, localizer, 2131559239);
         break;
      case 1051:
         message = StringResolver.localizedString(context, localizer, 2131559985);
         break;
      case 1052:
         message = StringResolver.localizedString(context, localizer, 2131559131);
         break;
      case 1053:
         message = StringResolver.localizedString(context, localizer, 2131560028);
         break;
      case 1054:
         message = StringResolver.localizedString(context, localizer, 2131560040);
         break;
      case 1055:
         message = StringResolver.localizedString(context, localizer, 2131560051);
         break;
      case 1056:
         message = StringResolver.localizedString(context, localizer, 2131560064);
         break;
      case 1057:
         message = StringResolver.localizedString(context, localizer, 2131559686);
         break;
      case 1058:
         message = StringResolver.localizedString(context, localizer, 2131560060);
         break;
      case 1059:
         message = StringResolver.localizedString(context, localizer, 2131559184);
         break;
      case 1060:
         message = StringResolver.localizedString(context, localizer, 2131559986);
         break;
      case 1061:
         message = StringResolver.localizedString(context, localizer, 2131559589);
         break;
      case 1062:
         message = StringResolver.localizedString(context, localizer, 2131559725);
         break;
      case 1063:
         message = StringResolver.localizedString(context, localizer, 2131559737);
         break;
      case 1064:
         message = StringResolver.localizedString(context, localizer, 2131560032);
         break;
      case 1065:
         message = StringResolver.localizedString(context, localizer, 2131559605);
         break;
      case 1066:
         message = StringResolver.localizedString(context, localizer, 2131560074);
         break;
      case 1067:
         message = StringResolver.localizedString(context, localizer, 2131559155);
         break;
      case 1068:
         message = StringResolver.localizedString(context, localizer, 2131559168);
         break;
      case 1069:
         message = StringResolver.localizedString(context, localizer, 2131559183);
         break;
      // These twelve codes share the default branch and give an empty string. The same happens for
      // any code that is not listed, such as 1112, 1116 or 1119.
      case 1070:
      case 1072:
      case 1073:
      case 1074:
      case 1075:
      case 1076:
      case 1077:
      case 1083:
      case 1084:
      case 1085:
      case 1105:
      case 1106:
      // The default sits in the middle of the switch, but Java uses it only when no case label
      // matches, so the cases below it are still reached normally.
      default:
         message = "";
         break;
      // Above 1069 the mapped codes thin out. 1071, 1078–1082, 1086–1104, 1107–1111 and scattered
      // codes from 1113 to 1125 have messages, and the rest fall to the empty default.
      case 1071:
         message = StringResolver.localizedString(context, localizer, 2131559646);
         break;
      case 1078:
         message = StringResolver.localizedString(context, localizer, 2131559121);
         break;
      case 1079:
         message = StringResolver.localizedString(context, localizer, 2131559648);
         break;
      case 1080:
         message = StringResolver.localizedString(context, localizer, 2131559600);
         break;
      case 1081:
         message = StringResolver.localizedString(context, localizer, 2131559666);
         break;
      case 1082:
         message = StringResolver.localizedString(context, localizer, 2131559761);
         break;
      case 1086:
         message = StringResolver.localizedString(context, localizer, 2131559759);
         break;
      case 1087:
         message = StringResolver.localizedString(context, localizer, 2131559714);
         break;
      case 1088:
         message = StringResolver.localizedString(context, localizer, 2131559719);
         break;
      case 1089:
         message = StringResolver.localizedString(context, localizer, 2131560027);
         break;
      case 1090:
         message = StringResolver.localizedString(context, localizer, 2131560052);
         break;
      case 1091:
         message = StringResolver.localizedString(context, localizer, 2131560067);
         break;
      case 1092:
         message = StringResolver.localizedString(context, localizer, 2131560034);
         break;
      case 1093:
         message = StringResolver.localizedString(context, localizer, 2131559187);
         break;
      case 1094:
         message = StringResolver.localizedString(context, localizer, 2131559917);
         break;
      case 1095:
         message = StringResolver.localizedString(context, localizer, 2131559661);
         break;
      case 1096:
         message = StringResolver.localizedString(context, localizer, 2131559826);
         break;
      case 1097:
         message = StringResolver.localizedString(context, localizer, 2131560033);
         break;
      case 1098:
         message = StringResolver.localizedString(context, localizer, 2131560038);
         break;
      case 1099:
         message = StringResolver.localizedString(context, localizer, 2131559711);
         break;
      case 1100:
         message = StringResolver.localizedString(context, localizer, 2131559760);
         break;
      case 1101:
         message = StringResolver.localizedString(context, localizer, 2131559157);
         break;
      case 1102:
         message = StringResolver.localizedString(context, localizer, 2131559762);
         break;
      case 1103:
         message = StringResolver.localizedString(context, localizer, 2131559962);
         break;
      case 1104:
         message = StringResolver.localizedString(context, localizer, 2131559778);
         break;
      case 1107:
         message = StringResolver.localizedString(context, localizer, 2131559716);
         break;
      case 1108:
         message = StringResolver.localizedString(context, localizer, 2131559721);
         break;
      case 1109:
         message = StringResolver.localizedString(context, localizer, 2131559200);
         break;
      case 1110:
         message = StringResolver.localizedString(context, localizer, 2131559601);
         break;
      case 1111:
         message = StringResolver.localizedString(context, localizer, 2131559717);
         break;
      case 1113:
         message = StringResolver.localizedString(context, localizer, 2131559981);
         break;
      case 1114:
         message = StringResolver.localizedString(context, localizer, 2131560030);
         break;
      case 1115:
         message = StringResolver.localizedString(context, localizer, 2131559982);
         break;
      case 1118:
         message = StringResolver.localizedString(context, localizer, 2131559135);
         break;
      case 1120:
         message = StringResolver.localizedString(context, localizer, 2131559713);
         break;
      case 1121:
         message = StringResolver.localizedString(context, localizer, 2131559795);
         break;
      case 1123:
         message = StringResolver.localizedString(context, localizer, 2131559837);
         break;
      case 1125:
         message = StringResolver.localizedString(context, localizer, 2131559512);
         break;
      // From here the mapped codes cluster just above multiples of 1024 (2049, 3073, 4097 and so
      // on up to 16385), and only some offsets in each group have a message. For example, 2049 and
      // 3073 are mapped, while 2050 and 3074 fall to the default.
      case 2049:
         message = StringResolver.localizedString(context, localizer, 2131559143);
         break;
      case 2052:
         message = StringResolver.localizedString(context, localizer, 2131559216);
         break;
      case 2055:
         message = StringResolver.localizedString(context, localizer, 2131559653);
         break;
      case 2057:
         message = StringResolver.localizedString(context, localizer, 2131559583);
         break;
      case 2058:
         message = StringResolver.localizedString(context, localizer, 2131560000);
         break;
      case 2060:
         message = StringResolver.localizedString(context, localizer, 2131559636);
         break;
      // Offsets above 12 are mapped only in the 2048 group (2064 to 2137), plus 3098 in the next
      // group.
      case 2064:
         message = StringResolver.localizedString(context, localizer, 2131559705);
         break;
      case 2067:
         message = StringResolver.localizedString(context, localizer, 2131559533);
         break;
      case 2068:
         message = StringResolver.localizedString(context, localizer, 2131558400);
         break;
      case 2070:
         message = StringResolver.localizedString(context, localizer, 2131559905);
         break;
      case 2074:
         message = StringResolver.localizedString(context, localizer, 2131559974);
         break;
      case 2077:
         message = StringResolver.localizedString(context, localizer, 2131560029);
         break;
      case 2092:
         message = StringResolver.localizedString(context, localizer, 2131559167);
         break;
      case 2110:
         message = StringResolver.localizedString(context, localizer, 2131559758);
         break;
      case 2115:
         message = StringResolver.localizedString(context, localizer, 2131560066);
         break;
      case 2117:
         message = StringResolver.localizedString(context, localizer, 2131559186);
         break;
      case 2137:
         message = StringResolver.localizedString(context, localizer, 2131559980);
         break;
      case 3073:
         message = StringResolver.localizedString(context, localizer, 2131559142);
         break;
      case 3076:
         message = StringResolver.localizedString(context, localizer, 2131559217);
         break;
      case 3079:
         message = StringResolver.localizedString(context, localizer, 2131559649);
         break;
      case 3081:
         message = StringResolver.localizedString(context, localizer, 2131559573);
         break;
      case 3082:
         message = StringResolver.localizedString(context, localizer, 2131559999);
         break;
      case 3084:
         message = StringResolver.localizedString(context, localizer, 2131559637);
         break;
      case 3098:
         message = StringResolver.localizedString(context, localizer, 2131559973);
         break;
      // 4096 is the only listed code that sits exactly on a multiple of 1024 and still has a
      // message.
      case 4096:
         message = StringResolver.localizedString(context, localizer, 2131559153);
         break;
      case 4097:
         message = StringResolver.localizedString(context, localizer, 2131559145);
         break;
      case 4100:
         message = StringResolver.localizedString(context, localizer, 2131559219);
         break;
      case 4103:
         message = StringResolver.localizedString(context, localizer, 2131559652);
         break;
      case 4105:
         message = StringResolver.localizedString(context, localizer, 2131559575);
         break;
      case 4106:
         message = StringResolver.localizedString(context, localizer, 2131559997);
         break;
      case 4108:
         message = StringResolver.localizedString(context, localizer, 2131559641);
         break;
      case 5121:
         message = StringResolver.localizedString(context, localizer, 2131559140);
         break;
      case 5124:
         message = StringResolver.localizedString(context, localizer, 2131559218);
         break;
      case 5127:
         message = StringResolver.localizedString(context, localizer, 2131559651);
         break;
      case 5129:
         message = StringResolver.localizedString(context, localizer, 2131559579);
         break;
      case 5130:
         message = StringResolver.localizedString(context, localizer, 2131559993);
         break;
      case 5132:
         message = StringResolver.localizedString(context, localizer, 2131559639);
         break;
      // From 6145 on, the groups lose offsets 4 and 7. Offsets 1, 9 and 10 continue up to the
      // 13313 group, and the 14337 to 16385 groups keep only offsets 1 and 10.
      case 6145:
         message = StringResolver.localizedString(context, localizer, 2131559146);
         break;
      case 6153:
         message = StringResolver.localizedString(context, localizer, 2131559577);
         break;
      case 6154:
         message = StringResolver.localizedString(context, localizer, 2131560002);
         break;
      case 6156:
         message = StringResolver.localizedString(context, localizer, 2131559640);
         break;
      case 7169:
         message = StringResolver.localizedString(context, localizer, 2131559151);
         break;
      case 7177:
         message = StringResolver.localizedString(context, localizer, 2131559581);
         break;
      case 7178:
         message = StringResolver.localizedString(context, localizer, 2131559994);
         break;
      case 8193:
         message = StringResolver.localizedString(context, localizer, 2131559147);
         break;
      case 8201:
         message = StringResolver.localizedString(context, localizer, 2131559578);
         break;
      case 8202:
         message = StringResolver.localizedString(context, localizer, 2131560008);
         break;
      case 9217:
         message = StringResolver.localizedString(context, localizer, 2131559154);
         break;
      case 9225:
         message = StringResolver.localizedString(context, localizer, 2131559576);
         break;
      case 9226:
         message = StringResolver.localizedString(context, localizer, 2131559992);
         break;
      // Codes 10000–10004, 10011 and 10012 form a separate block among the 1024-spaced groups;
      // 10005 to 10010 are not mapped.
      case 10000:
         message = StringResolver.localizedString(context, localizer, 2131559176);
         break;
      case 10001:
         message = StringResolver.localizedString(context, localizer, 2131559177);
         break;
      case 10002:
         message = StringResolver.localizedString(context, localizer, 2131559175);
         break;
      case 10003:
         message = StringResolver.localizedString(context, localizer, 2131559171);
         break;
      case 10004:
         message = StringResolver.localizedString(context, localizer, 2131559172);
         break;
      case 10011:
         message = StringResolver.localizedString(context, localizer, 2131559087);
         break;
      case 10012:
         message = StringResolver.localizedString(context, localizer, 2131559712);
         break;
      case 10241:
         message = StringResolver.localizedString(context, localizer, 2131559150);
         break;
      case 10249:
         message = StringResolver.localizedString(context, localizer, 2131559574);
         break;
      case 10250:
         message = StringResolver.localizedString(context, localizer, 2131560004);
         break;
      case 10560:
         message = StringResolver.localizedString(context, localizer, 2131560065);
         break;
      case 11265:
         message = StringResolver.localizedString(context, localizer, 2131559144);
         break;
      case 11273:
         message = StringResolver.localizedString(context, localizer, 2131559582);
         break;
      case 11274:
         message = StringResolver.localizedString(context, localizer, 2131559989);
         break;
      case 12289:
         message = StringResolver.localizedString(context, localizer, 2131559138);
         break;
      case 12297:
         message = StringResolver.localizedString(context, localizer, 2131559585);
         break;
      case 12298:
         message = StringResolver.localizedString(context, localizer, 2131559995);
         break;
      case 13313:
         message = StringResolver.localizedString(context, localizer, 2131559139);
         break;
      case 13321:
         message = StringResolver.localizedString(context, localizer, 2131559580);
         break;
      case 13322:
         message = StringResolver.localizedString(context, localizer, 2131559991);
         break;
      case 14337:
         message = StringResolver.localizedString(context, localizer, 2131559152);
         break;
      case 14346:
         message = StringResolver.localizedString(context, localizer, 2131560007);
         break;
      case 15361:
         message = StringResolver.localizedString(context, localizer, 2131559141);
         break;
      case 15370:
         message = StringResolver.localizedString(context, localizer, 2131560003);
         break;
      case 16385:
         message = StringResolver.localizedString(context, localizer, 2131559148);
         break;
      case 16394:
         message = StringResolver.localizedString(context, localizer, 2131559990);
         break;
      // From 17418 to 20490 each group has a single mapped code at offset 10 from its multiple of
      // 1024. For example, 17418 = 17 × 1024 + 10 and 20490 = 20 × 1024 + 10.
      case 17418:
         message = StringResolver.localizedString(context, localizer, 2131559996);
         break;
      case 18442:
         message = StringResolver.localizedString(context, localizer, 2131559998);
         break;
      case 19466:
         message = StringResolver.localizedString(context, localizer, 2131560001);
         break;
      case 20490:
         message = StringResolver.localizedString(context, localizer, 2131560005);
         break;
      // 50001 and 50002 are the highest codes handled; any larger value goes to the default.
      case 50001:
         message = StringResolver.localizedString(context, localizer, 2131559240);
         break;
      case 50002:
         // As the last case this one needs no break. A case added after it must be preceded by a
         // break, or 50002 would fall through and have its message overwritten.
         message = StringResolver.localizedString(context, localizer, 2131559241);
      }

      // localizedString is called at most once per call, and not at all for codes that land on the
      // empty default.
      return message;
   }
}
