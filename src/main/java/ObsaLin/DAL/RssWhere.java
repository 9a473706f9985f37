/*
 * Turns one request key/value pair into a SQL where fragment with ? placeholders and a matching
 * params array. Keys starting with rss go to rssor or rssand. Values wrapped in braces name an
 * operator method, which is called by reflection with the remaining ~-separated pieces as params.
 * Any other value becomes a plain equality. Column names pass through column before they reach the
 * fragment.
 */
package ObsaLin.DAL;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Pattern;

//参数解析
public class RssWhere{

    private String key;
    private String value;

    public String where;
    public String[] params;

    public void keyvalue(String key,String value)throws Exception{
        if(key.indexOf("rss")==0){ //rssor or rssand
            // Only methods declared here that take one String and start with rss can match, so an
            // unknown key throws NoSuchMethodException.
            this.getClass().getDeclaredMethod(key,String.class).invoke(this,value.replaceAll("\\s",""));
            return;
        }

        this.key=column(key);
        // The value must be wholly enclosed in braces with at least one character inside.
        if(Pattern.matches("\\{.+\\}",value)){
            value=value.replaceAll("\\s",""); //除去空格
            value=value.substring(1,value.length()-1); //去除两边的大括号
            this.value=value;

            String[] temp=value.split("~");
            String method=temp[0];
            // For "{in~1~2~3}" the method is in and the params are 1, 2 and 3.
            params=Arrays.copyOfRange(temp,1,temp.length); //左边包括；右边不包括

            this.getClass().getDeclaredMethod(method).invoke(this);

        }else{
            where=key+"=?";
            params=new String[]{value};
        }

    }

    //列名只能是字母、数字或下划线，否则拒绝
    private static String column(String name){
        if(!Pattern.matches("\\w+",name)){
            throw new IllegalArgumentException("253");
        }
        return name;
    }

    public void rssor(String value){
        String[] wheres=value.split("\\|\\|");

        ArrayList<String> list=new ArrayList<>();
        ArrayList<String> values=new ArrayList<>();

        for(String keyvalue:wheres){
            String[] _params=keyvalue.split("~");
            values.addAll(Arrays.asList(Arrays.copyOfRange(_params,1,_params.length))); //预先输出多个参数
            // For "a~1~2||b~3" this gives a in (?,?) and b in (?), joined as "(a in (?,?) or b in
            // (?))" with params 1, 2 and 3.
            list.add(column(_params[0]) + " in ("+ (keyvalue.replaceFirst(_params[0],"")).replaceAll("~[^~]+",",?").substring(1) +")"); //输出占位符
        }

        where="("+String.join(" or ",list)+")";
        params=values.toArray(new String[values.size()]);

    }
    public void rssand(String value){
        String[] wheres=value.split("\\|\\|");

        ArrayList<String> list=new ArrayList<>();
        ArrayList<String> values=new ArrayList<>();

        for(String keyvalue:wheres){
            String[] _params=keyvalue.split("~");
            values.addAll(Arrays.asList(Arrays.copyOfRange(_params,1,_params.length)));
            list.add(column(_params[0]) + " in ("+ (keyvalue.replaceFirst(_params[0],"")).replaceAll("~[^~]+",",?").substring(1) +")");
        }

        where="("+String.join(" and ",list)+")";
        params=values.toArray(new String[values.size()]);
    }

    public void eq(){
        where=key+"=?";
    }
    public void noteq(){
        where=key+"<>?";
    }
    public void gt(){
        where=key+">?";
    }
    public void lt(){
        where=key+"<?";
    }
    public void gteq(){
        where=key+">=?";
    }
    public void lteq(){
        where=key+"<=?";
    }

    public void or(){
        // Strips the or prefix so that in() builds the same in-list from the remaining ~values.
        value=value.replaceFirst("or","");
        in();
    }
    public void isnull(){
        where=key+" is null";
    }
    public void notnull(){
        where=key+" is not null";
    }
    public void empty(){
        where=key+"=''";
    }
    public void notempty(){
        where=key+"!=''";
    }

    /**
     * Turns each ~value into ,? and drops the first comma, so "in~1~2~3" yields "key in (?,?,?)".
     */
    public void in(){
        //in和notin相一致只是在前面的词不同；后面的word~都是一样的,可相同处理
        where=key+" in ("+(value.replaceFirst("in","")).replaceAll("~[^~]+",",?").substring(1) +")";
    }
    public void notin(){
        where=key+" not in ("+(value.replaceFirst("notin","")).replaceAll("~[^~]+",",?").substring(1) +")";
    }
    /**
     * Expects two params: the lower bound, then the upper bound.
     */
    public void between(){
        where=key+" between ? and ?";
    }
    public void notbetween(){
        where=key+" not between ? and ?";
    }
    public void likeall(){
        where=key+" like ?";
        // Needs at least one parameter; "{likeall~abc}" binds "%abc%".
        params[0]="%"+params[0]+"%";
    }
    public void likeleft(){
        where=key+" like ?";
        params[0]="%"+params[0];
    }
    public void likeright(){
        where=key+" like ?";
        params[0]=params[0]+"%";
    }

}
