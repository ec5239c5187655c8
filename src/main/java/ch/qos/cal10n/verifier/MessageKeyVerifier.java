/*
 * Checks that an enum's constants and the keys of its resource bundle match one to one, and
 * reports mismatches as Cal10nError values. verify works on one locale: it reads the base name and
 * charset from the enum's annotations and loads the bundle. It returns early on a missing
 * annotation, a missing bundle, an empty bundle or an empty enum, and otherwise pairs constants
 * against keys. verifyAllLocales runs verify for each locale name the enum declares and
 * concatenates the results, and typeIsolatedVerify turns them into strings. The enum class is
 * fixed at construction, either given directly or loaded by name.
 */
package ch.qos.cal10n.verifier;

import ch.qos.cal10n.util.AnnotationExtractor;
import ch.qos.cal10n.util.CAL10NResourceBundleFinder;
import ch.qos.cal10n.util.MiscUtil;
import ch.qos.cal10n.verifier.Cal10nError.ErrorType;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;

public class MessageKeyVerifier implements IMessageKeyVerifier {

    /**
     * Enum whose constants are checked; each constructor sets it together with its name.
     */
    Class<? extends Enum<?>> enumType;
    String enumTypeAsStr;

    public MessageKeyVerifier(Class<? extends Enum<?>> enumType) {
        this.enumType = enumType;
        this.enumTypeAsStr = enumType.getName();
    }

    /**
     * Loads the enum by name with Class.forName; a class that is absent, or whose dependencies
     * fail to load, is rethrown as IllegalStateException naming the type.
     */
    public MessageKeyVerifier(String enumTypeAsStr) {
        this.enumTypeAsStr = enumTypeAsStr;
        String errStr = "Failed to find enum class [" + enumTypeAsStr + "]";
        try {
            this.enumType = (Class<? extends Enum<?>>) Class.
                    forName(enumTypeAsStr);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(errStr, e);
        } catch (NoClassDefFoundError e) {
            throw new IllegalStateException(errStr, e);
        }
    }

    @Override
    public Class<? extends Enum<?>> getEnumType() {
        return enumType;
    }

    @Override
    public String getEnumTypeAsStr() {
        return enumTypeAsStr;
    }

    @Override
    public List<Cal10nError> verify(Locale locale) {


        List<Cal10nError> errorList = new ArrayList<Cal10nError>();

        String baseName = AnnotationExtractor.getBaseName(enumType);
        if (baseName == null) {
            errorList.add(new Cal10nError(ErrorType.MISSING_BN_ANNOTATION, "", enumType, locale, ""));
            return errorList;
        }

        String charsetStr = AnnotationExtractor.getCharset(enumType, locale);

        // locate enumeration type resource bundle and obtain
        // its properties keys (cast to strings).
        ResourceBundle rb = CAL10NResourceBundleFinder.getBundle(getClass().getClassLoader(), baseName, locale, charsetStr);

        // Every later error carries the same enum, locale and base name, so one factory builds
        // them all.
        ErrorFactory errorFactory = new ErrorFactory(enumType, locale, baseName);

        if (rb == null) {
            errorList.add(errorFactory.buildError(ErrorType.FAILED_TO_FIND_RB, ""));
            return errorList;
        }

        // Keys are copied into a mutable set so that matched ones can be removed below; whatever
        // remains afterwards has no enum constant.
        Set<String> rbKeySet = this.buildKeySetFromEnumeration(rb.getKeys());

        if (rbKeySet.size() == 0) {
            errorList.add(errorFactory.buildError(ErrorType.EMPTY_RB, ""));
        }

        Object[] enumConstants = enumType.getEnumConstants();
        if (enumConstants == null || enumConstants.length == 0) {
            errorList.add(errorFactory.buildError(ErrorType.EMPTY_ENUM, ""));
        }

        // An empty bundle and an empty enum are both recorded before returning, so the caller sees
        // both at once; the key comparison below runs only when both sides are non-empty.
        if(errorList.size() != 0) {
            return errorList;
        }

        for (Object enumInstance : enumConstants) {

            // Matching uses toString(), which for an enum defaults to the constant's name;
            // constants A and B against keys A and C give ABSENT_IN_RB for B, then ABSENT_IN_ENUM
            // for C.
            String enumStr = ((Enum) enumInstance).toString();
            if (rbKeySet.contains(enumStr)) {
                rbKeySet.remove(enumStr);
            } else {
                errorList.add(errorFactory.buildError(ErrorType.ABSENT_IN_RB, enumStr));
            }
        }

        for (String rbKey : rbKeySet) {
            errorList.add(errorFactory.buildError(ErrorType.ABSENT_IN_ENUM, rbKey));
        }

        return errorList;
    }

    /**
     * Drains the enumeration into a HashSet, so duplicate keys collapse and the leftover keys come
     * out in no fixed order.
     */
    private Set<String> buildKeySetFromEnumeration(Enumeration<String> enumeration) {
        Set<String> strSet = new HashSet<String>();
        while (enumeration.hasMoreElements()) {
            strSet.add(enumeration.nextElement());
        }
        return strSet;
    }

    /**
     * Runs the same checks as verify and renders each error through its toString().
     */
    @Override
    public List<String> typeIsolatedVerify(Locale locale) {
        List<Cal10nError> verifyList = this.verify(locale);

        List<String> stringList = new ArrayList<String>();
        for (Cal10nError err : verifyList) {
            stringList.add(err.toString());
        }

        return stringList;
    }

    @Override
    public List<Cal10nError> verifyAllLocales() {
        List<Cal10nError> errorList = new ArrayList<Cal10nError>();

        String localeNameList[] = getLocaleNames();

        // A missing or empty locale list throws instead of returning an error list, because there
        // is nothing to verify against.
        if (localeNameList == null || (localeNameList.length == 0)) {
            String msg = MessageFormat.format("Missing @LocaleData annotation in enum type [{0}]." + " " +
                    "Please see http://cal10n.qos.ch/codes.html#missingLDAnnotation", enumTypeAsStr);
            throw new IllegalStateException(msg);
        }

        for (String localeStr : localeNameList) {
            // Each locale string is converted and verified on its own, and errors are appended in
            // the array's order.
            Locale locale = MiscUtil.toLocale(localeStr);

            List<Cal10nError> tmpList = this.verify(locale);
            errorList.addAll(tmpList);
        }

        return errorList;
    }

    @Override
    public String[] getLocaleNames() {
        return AnnotationExtractor.getLocaleNames(enumType);
    }


    @Override
    public String getBaseName() {
        return AnnotationExtractor.getBaseName(enumType);
    }

}
