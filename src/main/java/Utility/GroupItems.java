package Utility;

/**
 * A group list entry with an image resource, a name and an id.
 */
public class GroupItems {

    private int gImage=0;
    private String gName="";
    private int gId=0;

    public GroupItems(int gImage, String gName, int gId) {
        super();
        this.gImage=gImage;
        this.gName = gName;
        this.gId = gId;
    }

    public int getgImage() {
        return gImage;
    }

    public String getgName(){
        return gName;
    }

    public int getgId(){
        return gId;
    }
}
