/*
 * Builds an HTML pager from the totalrows, pagesize, curpage and totalpage fields of a SqlHelper.
 * Each builder method appends to one shared StringBuilder and returns this, so the order of calls
 * sets the order of output. display wraps the collected markup in a span.
 */
package ObsaLin.DAL;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

public class Pagination{

    StringBuilder html=new StringBuilder();
    public SqlHelper list;
    public String querystring;
    public String temphtml="<a href=\"?curpage={curpage}{querystring}\" {curpageclass}>{curpage}</a>";
    public int loop_step=5; //每组显示的页码数

    public Pagination(SqlHelper list, HttpServletRequest request){
        this.list=list;
        querystring=request.getQueryString();
        if(querystring==null) querystring="";
        querystring=querystring.replace("\"","%22").replace("'","%27").replace("<","%3C").replace(">","%3E"); //防止在链接属性中注入HTML
        // Removes the existing curpage so that each link can put its own first; "curpage=3&type=2"
        // becomes "&type=2" after the next line.
        querystring=querystring.replaceFirst("curpage=\\d+&?","");
        if(!querystring.isEmpty()) querystring="&"+querystring;
    }

    public Pagination pageinfo(){
        html.append("共").append(list.totalrows).append("条 每页").append(list.pagesize).append("条 第").append(list.curpage).append("/").append(list.totalpage).append("页");
        return this;
    }

    public Pagination firstpage(){
        //首页和上一页链接
        if(list.curpage>1)html.append("<a href=\"?curpage=1").append(querystring).append("\">首页</a><a href=\"?curpage=").append(list.curpage-1).append(querystring).append("\">上一页</a>");
        return this;
    }

    public Pagination looppage(){
        return looppage("selected");
    }

    public Pagination looppage(String curpageclass){
        // With loop_step 5 and page 7, ceil(1.4) is 2, so start is 6; with 8 total pages, end is
        // clamped to 9, which shows pages 6 to 8.
        int start=((int)Math.ceil(list.curpage*1.0/ loop_step)-1)* loop_step+1;  //当前页所在组的第一页
        // Guards page numbers below 1; for example, page 0 would give a start of -4.
        if(start<1) start=1;
        int end=(start+ loop_step); //不包含
        if(end>list.totalpage) end=list.totalpage+1;

        for(int i = start; i< end; i++){
            html.append(temphtml.replace("{curpage}",i+"").replace("{querystring}",querystring).replace("{curpageclass}",list.curpage==i?"class='"+curpageclass+"'":""));
        }
        return this;
    }

    public Pagination lastpage(){
        if (list.curpage<list.totalpage) html.append("<a href=\"?curpage=").append(list.curpage+1).append(querystring).append("\">下一页</a><a href=\"?curpage=").append(list.totalpage).append(querystring).append("\">末页</a>");
        return this;
    }

    public void display(JspWriter out) throws Exception{
        out.print("<span class=\"pagination\">"+html+"</span>");
    }
}
