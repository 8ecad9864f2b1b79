/*
 * Holds one dictionary entry (its text, an id, a list of meaning strings and a favorite timestamp)
 * and lets Android pass it between components as a Parcelable. setWord title-cases the text and
 * marks the entry as Arabic when its first character sorts above 'z'. writeToParcel and
 * readFromParcel must use the same field order, and CREATOR rebuilds a Word through the Parcel
 * constructor, which restores the meanings as a new LinkedList.
 */
package ws.calleren.arabicDictionary.file;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedList;
import java.util.List;

public class Word implements Parcelable {
    private boolean isArabic = false;
    private String word = "";
    private long wordId = 0;
    private List<String> meanings = new LinkedList<String>();

    public long getmIsFavoriteTimestamp() {
        return mIsFavoriteTimestamp;
    }

    public void setmIsFavoriteTimestamp(long mIsFavoriteTimestamp) {
        this.mIsFavoriteTimestamp = mIsFavoriteTimestamp;
    }

    private long mIsFavoriteTimestamp=0;
    /**
     * The meanings list is kept by reference, so later addWordRef calls also change the caller's
     * list; a null fav throws when unboxed to long.
     */
    public Word(String w,long wId, List<String> meanings,Long fav){
        setWord(w);
        setWordId(wId);
        this.meanings = meanings;
        setmIsFavoriteTimestamp(fav);

    }
    public Word(Parcel in){
        readFromParcel(in);
    }
    public String getWord() {
        return word;
    }
    public void setWord(String w) {
        word = toTitleCase(w);
        // Any character above 'z' sets the flag, including Arabic letters and accented Latin ones
        // like 'é'; an empty string throws here.
        isArabic = (w.charAt(0) > 'z');
    }
    public boolean isArabic() {
        return isArabic;
    }
    public long getWordId() {
        return wordId;
    }
    public void setWordId(long referId) {
        this.wordId = referId;
    }

    public void addWordRef(String wordRef) {
        meanings.add(wordRef);
    }

    public void addWordRefs(List<String> wordRef) {
        meanings.addAll(wordRef);
    }
    public List<String> getWordRef() {
        return meanings;
    }
    public String getWordRefAt(int index) {
        return meanings.get(index);
    }
    public String[] getWordRefAsArray(){
        String[] arr = new String[meanings.size()];
        for (int l=0;l<meanings.size();l++){
            arr[l] = getWordRefAt(l);
        }
        return arr;
    }
    private void setWordRefAsArray(String[] wordRefs){
        meanings = new LinkedList<String>();
        for (int l=0;l<wordRefs.length;l++){
            meanings.add(wordRefs[l]);
        }
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields go out as string, long, then string array, and readFromParcel reads them back in
        // that exact order.
        dest.writeString(word);
        dest.writeLong(wordId);
        dest.writeStringArray(getWordRefAsArray());
    }

    private void readFromParcel(Parcel in) {
        word=in.readString();
        // The text was already title-cased before it was written, so only the Arabic flag needs to
        // be recomputed.
        isArabic = word.charAt(0)>'z';
        wordId = in.readLong();
        setWordRefAsArray(in.createStringArray());

    }
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public Word createFromParcel(Parcel in) {
            return new Word(in);
        }
        public Word[] newArray(int size) {
            return new Word[size];
        }
    };

    /**
     * Uppercases the first character and each one after a space character, leaving the rest
     * unchanged: "big aPPLE" becomes "Big APPLE".
     */
    public static String toTitleCase(String givenString) {
        StringBuilder titleCase = new StringBuilder();
        boolean nextTitleCase = true;
        for (char c : givenString.toCharArray()) {
            if (Character.isSpaceChar(c)) {
                nextTitleCase = true;
            } else if (nextTitleCase) {
                c = Character.toTitleCase(c);
                nextTitleCase = false;
            }
            titleCase.append(c);
        }
        return titleCase.toString();
    }
    public Word() {}
}
