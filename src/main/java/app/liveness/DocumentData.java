/*
 * Aggregates everything parsed from one core recognition result: field texts, field images, chip
 * data, position and type lists, quality groups and validation status. fromJsonString builds it
 * through CoreResultParser and keeps the raw text so that filterContainers can re-read it later.
 * The find methods search the parsed lists without changing them, and findFieldValue and
 * findBitmap build on findContainer and findFieldImage. clearCollections empties the nested lists
 * in place, which also affects any clone, because clone shares them.
 */
package app.liveness;

import android.graphics.Bitmap;

import app.task.BarCodeInfo;

import com.ralnevio.documentreader.api.DocumentReaderController;

import common.RetrieveDataProperty;

import containers.ContainerItem;

import images.ImageFieldList;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.CoreResultParser;

import rfid.ChipField;
import rfid.ChipFile;
import rfid.ChipFileList;
import rfid.ChipImage;
import rfid.ChipItem;
import rfid.ChipSection;
import rfid.RfidCertificate;

import app.docreader.parse.ParseResult;

public final class DocumentData implements Cloneable {
    public int counter = 0;
    public String rawJson;
    public String transactionId;
    /**
     * The six position, type and group lists are final and created in the constructor, so they are
     * never null. clearCollections empties them instead of replacing them.
     */
    public final ArrayList imageQualityGroups;
    public final ArrayList documentTypes;
    public final ArrayList documentPositions;
    public final ArrayList mrzPositions;
    public final ArrayList barcodePositions;
    public final ArrayList livenessRects;
    public ParseResult rfidData;
    public ImageFieldList containerList;
    public FieldData fieldsInfo;
    public int pageCount;
    public ChipFileList textData;
    public int version;
    public boolean valid;
    public TextResult fieldData;
    public DocumentVds imageInfo;
    public BarCodeInfo barCodeInfo;
    public String rawJsonText;
    public JSONObject containerObject;
    public JSONArray containerArray;
    public int[] pageIndexes;
    public Integer sessionId;
    public int index;
    public int lastIndex;
    public int elapsedTime;
    public int elapsedTimeRfid;
    public ValidationStatus statusInfo;
    public int livenessAnimationImage;
    // Read by the scanner screen (CaptureActivity3) from the core's frame results.
    public int exposureCorrection;
    public int livenessPosition;
    public int livenessDocumentType;
    
    public RetrieveDataProperty cache = new RetrieveDataProperty(10);
    
    public DocumentData() {
        counter = 0;
        containerList = null;
        fieldData = null;
        barcodePositions = new ArrayList();
        documentPositions = new ArrayList();
        mrzPositions = new ArrayList();
        imageQualityGroups = new ArrayList();
        documentTypes = new ArrayList();
        livenessRects = new ArrayList();
        rawJsonText = "";
        version = 1;
        index = 0;
        lastIndex = -1;
        elapsedTime = 0;
        elapsedTimeRfid = 0;
        livenessAnimationImage = 0;
    	// fromJson(null) returns the default status with every check at 2, so statusInfo is
    	// non-null on a fresh instance.
    	statusInfo = ValidationStatus.fromJson(null);
    }
	
    public static final DocumentData fromJsonString(final String jsonString) {
        // Never returns null. Null, empty or unparsable input gives a fresh default instance, and
        // parse errors are only logged.
        if (jsonString == null || jsonString.isEmpty()) {
            return new DocumentData();
        }
        try {
            final JSONObject jObject = new JSONObject(jsonString);
            final DocumentData result = CoreResultParser.parseRawResults(jObject);
            // Stored after parsing so that filterContainers can re-read the original JSON, since
            // the parser only receives the JSONObject.
            result.rawJsonText = jsonString;
            return result;
        } catch (Exception e) {
           DocumentReaderController.getInstance().logger.logInfoException(e);
            return new DocumentData();
        }
    }
	
   	/**
   	 * Empties nested results in place, innermost lists first, so objects still referenced
   	 * elsewhere, such as by a clone, also lose their contents. Each loop catches
   	 * ConcurrentModificationException. When one is thrown, the inner clearing stops early, but the
   	 * enclosing list is still cleared afterwards.
   	 */
   	public final void clearCollections() {
   		if (containerList != null && containerList.fields != null) {
    		containerList.fields.clear();
   		}
   		if (fieldData != null && fieldData.fields != null) {
    		fieldData.fields.clear();
   		}
   		if (barcodePositions != null) {
    		barcodePositions.clear();
   		}
   		if (documentTypes != null) {
    		documentTypes.clear();
   		}
   		if (mrzPositions != null) {
    		mrzPositions.clear();
   		}
   		if (documentPositions != null) {
    		documentPositions.clear();
   		}
    	if (livenessRects != null) {
    		livenessRects.clear();
    	}
        
		// Group elements must be ContainerList and their containers FeatureGroup, or the casts
		// throw. Null groups are skipped.
		if (imageQualityGroups != null) {        
            try {
                for (Iterator contListIter = imageQualityGroups.iterator(); contListIter.hasNext(); ) {
                    ContainerList contList = (ContainerList) contListIter.next();
                    if (contList == null) {
                        continue;
                    }
                    if (contList.containers != null) {
                        for (Iterator featIterator = contList.containers.iterator(); featIterator.hasNext(); ) {
                            FeatureGroup featureGroup = (FeatureGroup) featIterator.next();
                            // areas is dereferenced without a check, which matches groups built by
                            // ContainerList.fromJson, since it always creates the list.
                            featureGroup.areas.clear();
                        }
                        contList.containers.clear();
                    }
                }
            } catch (ConcurrentModificationException cEx) {
            }
            imageQualityGroups.clear();
        }
        
        if (textData != null) {
            if (textData.sections != null) {
                try {
                    // Chip sections only have their values emptied before the section list itself
                    // is cleared.
                    for (Iterator chip = textData.sections.iterator(); chip.hasNext(); ) {
                        ChipSection c = (ChipSection) chip.next();
                        if (c == null) {
                            continue;
                        }
                        if (c.values != null) {
                        	c.values.clear();
                        }
                    }
                } catch (ConcurrentModificationException e) {
                }
                textData.sections.clear();
            }
            if (textData.files != null) {
                try {
                    // For each chip file, every item's children, attributes, links and values are
                    // emptied, then the item list, and finally the file list.
                    for (Iterator file = textData.files.iterator(); file.hasNext(); ) {
                    	ChipFile f = (ChipFile) file.next();
                        if (f != null) {
                            if (f.items != null) {
                                for (Iterator item = f.items.iterator(); item.hasNext(); ) {
                                    ChipItem i = (ChipItem) item.next();
                                    if (i == null) {
                                        continue;
                                    }
                                    if (i.children != null) {
                                        i.children.clear();
                                    }
                                    if (i.attributes != null) {
                                        i.attributes.clear();
                                    }
                                    if (i.links != null) {
                                        i.links.clear();
                                    }
                                    if (i.values != null) {
                                        i.values.clear();
                                    }
                                }
                                f.items.clear();
                            }
                        }
                    }
                } catch (ConcurrentModificationException e) {
                }
                textData.files.clear();
            }
            if (textData.fields != null) {
				try {
                    for (Iterator fields = textData.fields.iterator(); fields.hasNext(); ) {
                        ChipField fi = (ChipField) fields.next();
                        if (fi == null) {
                            continue;
                        }
                        if (fi.values != null) {
                            fi.values.clear();
                        }
						if (fi.images != null) {
	                        // Image and certificate elements are dereferenced without a null
	                        // check, so these lists must hold only non-null entries.
	                        for (Iterator padIter = fi.images.iterator(); padIter.hasNext();) { 
	                        	ChipImage pi = (ChipImage) padIter.next();
                                if (pi.dataProperty != null && pi.dataProperty.values != null) {
                                    ((ArrayList)pi.dataProperty.values).clear();
                                }
                                if (pi.values != null) {
                                    pi.values.clear();
                                }
                                if (pi.links != null) {
                                    pi.links.clear();
                                }
                                if (pi.certificates != null) {
	                                for (Iterator iter = pi.certificates.iterator(); iter.hasNext(); ) { 
	                                	RfidCertificate cert = (RfidCertificate)iter.next();
		                                if (cert.values != null) {
		                                    cert.values.clear();
	                                    }
		                                if (cert.dataProperty != null && cert.dataProperty.values != null) {
		                                    ((ArrayList)cert.dataProperty.values).clear();
	                                    }
		                                if (cert.links != null) {
		                                    cert.links.clear();
	                                    }
	                                	if (cert.infoProperty != null && cert.infoProperty.values != null) {
	                                		((ArrayList)cert.infoProperty.values).clear();
	                                	}
	                                }
	                                pi.certificates.clear();
                                }
	                        }
	                        fi.images.clear();
						}
                    }
                } catch (ConcurrentModificationException e) {
                }
                textData.fields.clear();
                // entries is cleared only on this path, that is, only when textData.fields is
                // non-null.
                textData.entries.clear();
            }
        }
   	}
    
    /**
     * Finds the text field of the given field type. With containerType = -1 the field with
     * container type 0 is preferred, otherwise the last matching one is returned.
     */
    public final TextField findContainer(int fieldType, int containerType) {
        if (fieldData == null || fieldData.fields == null) {
            return null;
        }
        
        TextField with_fieldtype = null;
        //Collect data by field type.
        ArrayList fieldsToProcess = new ArrayList();
        try {
            for (Iterator iter = fieldData.fields.iterator();iter.hasNext();) {
                TextField field = (TextField)iter.next();
                if (field == null) {
                    continue;
                }
                if (field.fieldType == fieldType) {
                    fieldsToProcess.add(field);
                }
            }
        } catch (ConcurrentModificationException e) {}

        if (fieldsToProcess.size() <= 0) {
            return null;
        }
        //Pick by container type.
        if (containerType == -1) {
            for (Iterator iter = fieldsToProcess.iterator();iter.hasNext();) {
                TextField field = (TextField)iter.next();
                if (field == null) {
                    continue;
                }
                with_fieldtype = field;
                if (with_fieldtype.containerType == 0) {
                    return with_fieldtype;
                }
            }
        } else {
            // With a specific container type only an exact match counts. If none matches,
            // with_fieldtype is still null, so null is returned.
            for (Iterator iter = fieldsToProcess.iterator();iter.hasNext();) {
                TextField with_fieldtype2 = (TextField)iter.next();
                if (with_fieldtype2 == null) {
                    continue;
                }
                if (with_fieldtype2.containerType == containerType) {
                    return with_fieldtype2;
                }
            }
        }
        return with_fieldtype;
    }
    
    /**
     * Object.clone makes a shallow copy. Lists, parsed sub-objects and the cache are shared with
     * the original, so clearing one empties the other too.
     */
    @Override
    public final Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
           DocumentReaderController.getInstance().logger.logInfoException(e);
            return null;
        }
    }
    
    /**
     * Re-parses rawJsonText and returns a new JSON string holding only the ContainerList entries
     * whose type is in types, plus the original TransactionInfo. It returns null for invalid JSON,
     * an empty types array, a missing ContainerList or List, or when nothing matches.
     */
    public String filterContainers(int[] types) {
        if (rawJsonText == null || types.length == 0) {
            return null;
        }
        JSONObject jObject;
        try {
            jObject = new JSONObject(rawJsonText);
        } catch (JSONException e) {
            return null;
        }
        JSONObject containerListObject = jObject.optJSONObject("ContainerList");
        if (containerListObject == null) {
           DocumentReaderController.getInstance().logger.logError("ContainerList is null");
            return null;
        }
        JSONArray jArrayList = containerListObject.optJSONArray("List");
        if (jArrayList == null) {
           DocumentReaderController.getInstance().logger.logError("ContainerList doesn't have any List element");
            return null;
        }
        
        JSONArray filtered = new JSONArray();
        for (int i = 0; i < jArrayList.length(); ++i) {
        	JSONObject containerItem = jArrayList.optJSONObject(i);
        	// Empty or non-object entries are skipped. ContainerItem.fromJson only supplies the
        	// type; the original JSON object is what gets copied.
        	if (containerItem != null && containerItem.length() != 0) {
        		ContainerItem container = ContainerItem.fromJson(containerItem);
        		if (container != null) {
        			int[] typeArray = types;
        			int typeCount = types.length;
        			// Linear search over types. For example, types {3, 7} keeps the entries of
        			// type 3 or 7 in their original order, and the break adds each entry only
        			// once.
        			for (int j = 0; j < typeCount; ++j) {
        				int nameOfContainer = typeArray[j];
        				if (nameOfContainer == container.type) {
        					filtered.put(containerItem);
        					break;
        				}
        			}
        		}
        	}
        }
       
        if (filtered.length() == 0) {
        	return null;
        } else {
        	JSONObject result = new JSONObject();
        	try {
        		result.put("List", filtered);
        	} catch (JSONException e) {
        	   DocumentReaderController.getInstance().logger.logErrorException(e);
        	}
        	JSONObject rootJson = new JSONObject();
        	try {
        		rootJson.put("ContainerList", result);
        		// If the source has no TransactionInfo, optJSONObject gives null, and putting null
        		// removes the key, so the output simply lacks it.
        		rootJson.put("TransactionInfo", jObject.optJSONObject("TransactionInfo"));
        	} catch (JSONException e) {
        	   DocumentReaderController.getInstance().logger.logErrorException(e);
        	}
        	return rootJson.toString();
        }
    }
    
   	/**
   	 * Narrows containerList.fields in three passes. First it keeps images by field type and page,
   	 * where pageIndex -1 means any page. Then it filters by container type unless that is -1, and
   	 * by light index unless that is 0. It returns the first image left in list order, or null.
   	 */
   	public final FieldImage findFieldImage(int fieldType, int containerType, int pageIndex, final int lightIndex) {

        if (containerList == null) {
            return null;
        }
        ArrayList filteredFieldImages = new ArrayList();
        try {
            // Only containerList itself is null-checked, so its fields list must be non-null here.
            for (Iterator iter = containerList.fields.iterator();iter.hasNext();) {
                FieldImage field = (FieldImage)iter.next();
                if (field == null) {
                    continue;
                }
                if (field.fieldType == fieldType) {
                    if (pageIndex == -1 || field.pageIndex == pageIndex) {
                        filteredFieldImages.add(field);
                    }
                }
            }
        } catch (ConcurrentModificationException e) {}
        if (containerType != -1) {
            for (Iterator iter = (Iterator)filteredFieldImages.listIterator();iter.hasNext();) {
                FieldImage field = (FieldImage)iter.next();
                if (field.containerType != containerType) {
                    iter.remove();
                }
            }
        }
        // For example, with fieldType 10, containerType -1, pageIndex 0 and lightIndex 6, an image
        // on page 1 is dropped in the first pass and one with lightIndex 0 is dropped here.
        if (lightIndex != 0) {
            for (Iterator iter = (Iterator)filteredFieldImages.listIterator();iter.hasNext();) {
                FieldImage field = (FieldImage)iter.next();
                if (field.lightIndex != lightIndex) {
                    iter.remove();
                }
            }
        }
        FieldImage fieldImageArrayList = null;
        if (filteredFieldImages.size() > 0) {
            fieldImageArrayList = (FieldImage)filteredFieldImages.get(0);
        }
        return fieldImageArrayList;
   	}
	
    /**
     * Uses the same matching rules as findFieldImage. It returns null when nothing matches, and
     * otherwise the matched image's getBitmap result.
     */
    public final Bitmap findBitmap(int fieldType, int containerType, int pageIndex, int lightIndex) {
        FieldImage fieldImage = findFieldImage(fieldType, containerType, pageIndex, lightIndex);
        Bitmap result = null;
        if (fieldImage != null) {
            result = fieldImage.getBitmap();
        }
        return result;
    }


    /**
     * Resolves the field through findContainer. With fieldType_DataType -1 it returns the field's
     * own value. Otherwise it returns the first value entry of that data type, as originalValue
     * when getOriginal is true, or null if no entry matches.
     */
    public final String findFieldValue(int rgl_fieldType, int rgl_containerType, int fieldType_DataType, boolean getOriginal) {
        if (fieldData == null) {
            return null;
        }
        
        TextField containerResult = findContainer(rgl_fieldType, rgl_containerType);
        if (containerResult == null) {
            return null;
        }
        
        if (fieldType_DataType == -1) {
            return containerResult.value;
        }
        
        TextFieldValue found_item = null;
        try {
            // values is iterated without a null check, so every TextField that reaches this point
            // needs a values list.
            for (Iterator iter = containerResult.values.iterator(); iter.hasNext();) {
                TextFieldValue value = (TextFieldValue)iter.next();
                if (value == null) {
                    continue;
                } else if (value.dataType == fieldType_DataType) {
                    found_item = value;
                    break;
                }
            }
        } catch (ConcurrentModificationException e) {}
            
        if (found_item != null) {
            return getOriginal?found_item.originalValue:found_item.value;
        }
        return null;
    }
}
