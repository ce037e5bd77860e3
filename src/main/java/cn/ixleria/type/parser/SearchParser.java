/*
 * Reads a search response. The matching products come from the top-level "child" array, each
 * parsed by ProductParser. The paging metadata comes from a nested "result" object.
 */
package cn.ixleria.type.parser;

import cn.ixleria.type.Search;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchParser extends AbstractParser<Search> {

    @Override
    public Search parse(JSONObject jsonObject) throws JSONException {
        Search search = new Search();
        JSONObject result=null;
        // Without "child" the products are never set.
        if(jsonObject.has("child")){
            search.setProducts(new GroupParser(new ProductParser()).parse(jsonObject.getJSONArray("child")));
        }
        if(jsonObject.has("result")){
            // A "result" that is not a JSON object throws JSONException. When it is present, each
            // of its five paging keys is still optional.
            result=jsonObject.getJSONObject("result");
            if(result.has("count")){
                search.setCount(result.getInt("count"));
            }
            if(result.has("totalPages")){
                search.setTotalPages(result.getInt("totalPages"));
            }
            if(result.has("keyword")){
                search.setKeyword(result.getString("keyword"));
            }
            if(result.has("pageNo")){
                search.setPageNo(result.getInt("pageNo"));
            }
            if(result.has("rowsPerPage")){
                search.setRowsPerPage(result.getInt("rowsPerPage"));
            }
        }


        return search;
    }

}
