package tables;

import java.util.HashMap;

/** Stand-in for an unidentified library's table of fields by key whose values ActionTask 17 and 19 refresh. */
public final class FieldTable extends HashMap<Object, Object> {
}
