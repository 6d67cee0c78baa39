package Utility;

/**
 * A child list entry with an image resource, a name and an id.
 */
public class ChildItems {

    private int cImage=0;
    private String cName="";
    private int cId=0;

    public ChildItems(int cImage, String cName, int cId) {
        super();
        this.cImage=cImage;
        this.cName = cName;
        this.cId = cId;
    }

    public int getcImage() {
        return cImage;
    }

    public String getcName(){
        return cName;
    }

    public int getcId(){
        return cId;
    }


    @Override
    public String toString() {
        return "Child (ID : " + cId + " | Name : " + cName+ ")";
    }

}
