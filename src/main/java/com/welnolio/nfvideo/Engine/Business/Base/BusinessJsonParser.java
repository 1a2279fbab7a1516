/*
 * Turns JSON objects received from the server into the app's data models, and writes play history
 * back to JSON, using org.json. Nearly every parser reads fields with the opt getters, so a
 * missing key becomes 0, an empty string, false or a chosen sentinel such as -1. A few blocks use
 * the throwing get getters inside try blocks, so one absent part is skipped and the fields already
 * read are kept. Parsers are layered: parseFilmInfo, parseUserInfo, parsePublishFiles and
 * fillSimpleImage are reused by the block, card, comment, curiousness and community parsers, and
 * integer type codes choose which parser handles a nested res_info. Apart from one logging tag no
 * state is shared, so calls can come in any order; the only outside reads are the login plugin and
 * the device id, used to fill gaps in play-history records.
 */
package com.welnolio.nfvideo.Engine.Business.Base;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.welnolio.nfvideo.App.FilmtalentApplication;
import com.welnolio.nfvideo.App.Navigation.VideoSiteNames;
import com.welnolio.nfvideo.Data.Ads.AdsInfo;
import com.welnolio.nfvideo.Data.Article.ArticleInfo;
import com.welnolio.nfvideo.Data.BaseData;
import com.welnolio.nfvideo.Data.CastScreen.CastVideoInfo;
import com.welnolio.nfvideo.Data.Column.ColumnBlockInfo;
import com.welnolio.nfvideo.Data.Column.ColumnDetailInfo;
import com.welnolio.nfvideo.Data.Column.ColumnInfo;
import com.welnolio.nfvideo.Data.ColumnCard.ColumnCardInfo;
import com.welnolio.nfvideo.Data.Comment.AskInfo;
import com.welnolio.nfvideo.Data.Comment.BlockInfo;
import com.welnolio.nfvideo.Data.Comment.CommentInfo;
import com.welnolio.nfvideo.Data.Comment.FeedItem;
import com.welnolio.nfvideo.Data.Comment.LikeInfo;
import com.welnolio.nfvideo.Data.Comment.LikeLists;
import com.welnolio.nfvideo.Data.Comment.PlayRecentList;
import com.welnolio.nfvideo.Data.Comment.RecommendItem;
import com.welnolio.nfvideo.Data.Community.CommunityBaseData;
import com.welnolio.nfvideo.Data.Community.UserVideoInfo;
import com.welnolio.nfvideo.Data.Curiousness.CuriousnessInfo;
import com.welnolio.nfvideo.Data.Film.FilmInfo;
import com.welnolio.nfvideo.Data.Film.FilmList;
import com.welnolio.nfvideo.Data.Film.FilmWithPersons;
import com.welnolio.nfvideo.Data.Film.FilmWorkerInfo;
import com.welnolio.nfvideo.Data.Film.ImageInfo;
import com.welnolio.nfvideo.Data.Film.PagedFilmList;
import com.welnolio.nfvideo.Data.Film.PagedImageList;
import com.welnolio.nfvideo.Data.Film.PersonDetail;
import com.welnolio.nfvideo.Data.Film.PersonDetail.CoverImage;
import com.welnolio.nfvideo.Data.FilmCard.FilmCardInfo2;
import com.welnolio.nfvideo.Data.Login.LoginManager;
import com.welnolio.nfvideo.Data.Meta.MetaInfo;
import com.welnolio.nfvideo.Data.PlayRecently.PlayRecentInfo;
import com.welnolio.nfvideo.Data.Feed.FeedInfo;
import com.welnolio.nfvideo.Data.Feed.ListWrapper;
import com.welnolio.nfvideo.Data.Recommend.ModelInfo;
import com.welnolio.nfvideo.Data.Review.ProComment;
import com.welnolio.nfvideo.Data.ShortComment.ShortCommentDetail;
import com.welnolio.nfvideo.Data.ShortComment.ShortCommentRes;
import com.welnolio.nfvideo.Data.ShortComment.ShortCommentResInfo;
import com.welnolio.nfvideo.Data.ShortComment.ShortCommentUserWork;
import com.welnolio.nfvideo.Data.Topic.TopicInfo;
import com.welnolio.nfvideo.Data.UserInfo.UserInfo;
import com.welnolio.nfvideo.Data.Video.PublishFile;
import com.welnolio.nfvideo.Data.Video.PublishFileDetail;
import com.welnolio.nfvideo.Data.Video.PublishFileEx;
import com.welnolio.nfvideo.Data.Video.SimpleImage;
import com.welnolio.nfvideo.Data.Video.ThirdFile;
import com.welnolio.nfvideo.Data.Video.ThirdFileDetail;
import com.welnolio.nfvideo.util.DeviceUtil;
import com.yunfan.base.utils.HashUtils;
import com.yunfan.base.utils.Log;
import com.yunfan.base.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method is static and works only from its arguments, except the play-history parsers, which
 * may ask the application for the login plugin and the device id.
 */
public class BusinessJsonParser {
	
	/**
	 * Log tag for the error written when parseInfoByType or parseInfoByTypeSafe receives a type
	 * code it does not handle.
	 */
	private static final String TAG = "BusiTool";

	/**
	 * Picks a full parser by integer type code: 1 to parseArticleInfo, 2 to parseCommentInfo, 3 to
	 * parseFilmInfo, 4 to parseFilmCardInfo, 5 to parseUserVideoDetail, 11 to
	 * parseShortCommentDetail, 15 to parseCuriousnessInfo and 18 to parseColumnItem. Unlike
	 * parseInfoByTypeSafe it lets a JSONException reach the caller. Sub-parsers can return null
	 * themselves, for example parseFilmInfo when fid is absent, so a null result does not always
	 * mean an unknown code.
	 */
	public static BaseData parseByType(JSONObject jsonObj, int type) throws JSONException{
		BaseData data = null;

		switch(type) {
		   case 1:
		      data = parseArticleInfo(jsonObj); 
		      break;
		      
		   case 2:
		      data = parseCommentInfo(jsonObj, false); 
		      break;
		   case 3:
		      data = parseFilmInfo(jsonObj); 
		      break;
		   case 4:
		      data = parseFilmCardInfo(jsonObj); 
		      break;
		   case 5:
		      data = parseUserVideoDetail(jsonObj); 
		      break;
		   case 11:
		      data = parseShortCommentDetail(jsonObj);
		      break;
		   case 15:
		      data = parseCuriousnessInfo(jsonObj);
		      break;
		   case 18:
		      data = parseColumnItem(jsonObj); 
		      break;
		   // Unknown codes, such as 10, give null here without logging anything.
		   default: 
		      data = null;
		      break;
		}
		
		return data;
		
	}
	
	/**
	 * Builds a full UserVideoInfo from a user video record: scalar fields first, then tags,
	 * author, linked films and the playable publish files. Status defaults to -2 when the key is
	 * absent, whereas parseUserVideoSimple and parseUserVideoDetail default it to 0.
	 * parseShortCommentDetail uses this method for ref type 5 and catches the JSONException that
	 * getString or getJSONObject can throw on malformed arrays.
	 */
	public static UserVideoInfo parseUserVideoInfo(JSONObject objData) throws JSONException{
		UserVideoInfo userVideoInfo = new UserVideoInfo();
		userVideoInfo.duration = objData.optLong("duration");
		userVideoInfo.publishTime = objData.optLong("publish_time");
		userVideoInfo.id = objData.optString("wid");
		userVideoInfo.desc = objData.optString("desc");
		userVideoInfo.title = objData.optString("title");
		userVideoInfo.cover = objData.optString("cover");
		userVideoInfo.shareUrl = objData.optString("share_url");
		
		JSONArray tagsArray = objData.optJSONArray("tags");
		// The do/while(false) lets break skip the block, so tags is left as UserVideoInfo
		// initialised it when the array is missing or empty, rather than being set to an empty
		// list.
		do {
			if (tagsArray == null || tagsArray.length() <= 0) {
				break;
			}
			List<String> tags = new ArrayList<String>();
			for (int i = 0; i < tagsArray.length(); i++) {
				String temp = tagsArray.getString(i);
				tags.add(temp);
			}
			userVideoInfo.tags = tags;
		} while (false);
		
		
		userVideoInfo.rawUrl = objData.optString("raw_url");
		userVideoInfo.status = objData.optInt("status", -2);
		userVideoInfo.reason = objData.optString("reason");
		JSONObject userobj = objData.optJSONObject("user_info");
		// parseUserInfo accepts null and then returns a UserInfo with default fields, so author is
		// never null after this line.
		userVideoInfo.author = parseUserInfo(userobj);
		
		JSONArray films = objData.optJSONArray("films");
		do {
			if (films == null || films.length() <= 0) {
				break;
			}
			List<FilmInfo> list = new ArrayList<FilmInfo>();
			for (int i = 0; i < films.length(); i++) {
				JSONObject item = films.getJSONObject(i);
				FilmInfo filmInfo = parseFilmInfo(item);
				// parseFilmInfo returns null for entries without a non-zero fid, and those are
				// dropped, so the list can be shorter than the array; for example three entries
				// with fid 7, 0 and 9 give a list of two films.
				if (null == filmInfo)
					continue;
				list.add(filmInfo);
			}
			userVideoInfo.films = list;
		} while (false);
		
		JSONArray arrPublishFiles = objData.optJSONArray("publish_files");
		// parsePublishFiles handles a null array and always returns a list, possibly empty.
		userVideoInfo.publishFiles = parsePublishFiles(arrPublishFiles);
		
		return userVideoInfo;
	}
	
	
	/**
	 * Maps one metadata entry: a missing meta_type_id becomes -1, a missing meta_id 0, a missing
	 * name an empty string and a missing sort false.
	 */
	public static MetaInfo parseMetaInfo(JSONObject item)throws JSONException{
		MetaInfo md = new MetaInfo();
		int id = item.optInt("meta_id");
		int meta_type = item.optInt("meta_type_id", -1);
	   	String name = item.optString("name", "");
	   	boolean sort = item.optBoolean("sort", false);
	   	md.setId(id);
	   	md.setName(name);
	   	md.setTypeId(meta_type);
	   	md.setSort(sort);
	   	return md;
	}
	
	/**
	 * Builds a BlockInfo whose resource list holds lightweight FilmInfo objects filled straight
	 * from res_name, res_id, recommend, url and the images_phone map, without calling
	 * parseFilmInfo. Every res_infos entry becomes one FilmInfo, even when res_id is missing, in
	 * which case fid is -1.
	 */
	public static BlockInfo parseBlockInfo(JSONObject jsonObject, int type)throws JSONException{
		BlockInfo blockInfo = new BlockInfo();
		String block_id = jsonObject.optString("block_id");
		String name = jsonObject.optString("name");
		int priority = jsonObject.optInt("priority");
		String blockType = jsonObject.optString("type", "");
		boolean list_ended_block = jsonObject.optBoolean("list_ended", false);
		blockInfo.setType(blockType);
		blockInfo.setBlockId(block_id);
		blockInfo.setName(name);
		blockInfo.setPriority(priority);
		blockInfo.setListEnded(list_ended_block);
		List<BaseData> resInfoList = new ArrayList<BaseData>();
		JSONArray res_infos = jsonObject.optJSONArray("res_infos");
		// A missing or empty res_infos still stores an empty list, so the block's resource list is
		// set rather than left as it was.
		if(null == res_infos || 0 == res_infos.length()){
			blockInfo.setResInfos(resInfoList);
		}else{
			for (int j = 0; j < res_infos.length(); j++) {
                JSONObject resInfo = res_infos.getJSONObject(j);
                FilmInfo filmInfo = new FilmInfo();
                filmInfo.recommend=resInfo.optString("recommend", "");
                filmInfo.name=resInfo.optString("res_name", "");
                filmInfo.fid=resInfo.optInt("res_id", -1);
                // Only the 3:4 and 16:9 images are taken: 3:4 becomes the vertical thumbnail and
                // 16:9 the horizontal one, each empty when that ratio is absent.
                JSONObject  images_phone= resInfo.optJSONObject("images_phone");
                if(null != images_phone){
                	filmInfo.thumb_url_vertical=images_phone.optString("3:4", "");
                	filmInfo.thumb_url_horizontal=images_phone.optString("16:9", "");
                }
                filmInfo.goto_url=resInfo.optString("url", "");
                resInfoList.add(filmInfo);
               
            }
			blockInfo.setResInfos(resInfoList);
		}

		
		return blockInfo;
	}
	
	/**
	 * Same header handling as parseBlockInfo, but each resource goes through the full
	 * parseFilmInfo, so it carries ratings, people, publish files and cover fallbacks.
	 */
	public static BlockInfo parseBlockInfoCompact(JSONObject jsonObject, int type)throws JSONException{
		BlockInfo blockInfo = new BlockInfo();
		String block_id = jsonObject.optString("block_id");
		String name = jsonObject.optString("name");
		int priority = jsonObject.optInt("priority");
		String blockType = jsonObject.optString("type", "");
		boolean list_ended_block = jsonObject.optBoolean("list_ended", false);
		blockInfo.setType(blockType);
		blockInfo.setBlockId(block_id);
		blockInfo.setName(name);
		blockInfo.setPriority(priority);
		blockInfo.setListEnded(list_ended_block);
		List<BaseData> resInfoList = new ArrayList<BaseData>();
		JSONArray res_infos = jsonObject.optJSONArray("res_infos");
		if(null == res_infos || 0 == res_infos.length()){
			blockInfo.setResInfos(resInfoList);
		}else{
			for (int j = 0; j < res_infos.length(); j++) {
                JSONObject resInfo = res_infos.getJSONObject(j);
                // parseFilmInfo returns null when fid is 0 or absent, and that null is stored as a
                // list element, so code reading the list sees a null at that position.
                FilmInfo filmInfo = BusinessJsonParser.parseFilmInfo(resInfo);
                resInfoList.add(filmInfo);
            }
			blockInfo.setResInfos(resInfoList);
		}

		
		return blockInfo;
	}
	
	/**
	 * Reads one publish file and its per-resolution streams from the child object named by
	 * tagFiles, which is "files" for normal listings and "files_mp4" in fillCastVideoInfo. Returns
	 * null for a null input or when idx is absent; a missing files child still gives a
	 * PublishFile, just with no details added.
	 */
	public static PublishFile parsePublishFile(JSONObject objPublishFile, String tagFiles)
	{
		if (null == objPublishFile) {
			return null;
		}

		PublishFile publish_file = new PublishFile();
		publish_file.idx = objPublishFile.optInt("idx", -1);
		if (publish_file.idx == -1){
			return null;
		}
		publish_file.vid = objPublishFile.optString("vid");
		publish_file.duration = objPublishFile.optInt("duration");
        JSONObject files = objPublishFile.optJSONObject(tagFiles);
        do {
			if (null == files) {
				break;
			}
			// k walks the resolution bits 1, 2, 4 and 8, each turned by getResolutionName into a
			// key of the files object. For example a files object holding only "720p" and "360p"
			// adds two details, 720p first, and ORs resolution with 2 and 8, giving 10 if it
			// started at 0.
			int k = 1;
			while (true) {
  				PublishFileDetail pfd = new PublishFileDetail();
				String type = getResolutionName(k);
				// After 360p k becomes 16, getResolutionName gives an empty string and the loop
				// ends; a new quality therefore needs the next power of two in both
				// getResolutionName and getResolutionType.
				if (type.isEmpty()){
					break;
				}
				
                JSONObject file_obj = files.optJSONObject(type);
                // A missing resolution still shifts k before continue; without the shift the loop
                // would ask for the same key forever.
                if (null == file_obj) {
                	k = k << 1;
                	continue;
                }
                pfd.url = file_obj.optString("url", "");
                pfd.fileid = file_obj.optString("fileid");
                pfd.filesize = file_obj.optLong("filesize");
                pfd.resolution_type = k;
                
                pfd.downloadable = file_obj.optBoolean("downloadable");
            	pfd.redirection = file_obj.optBoolean("is_redirect", false);
            	
            	// resolution is a bit set of the qualities found, so one quality can be tested
            	// with a mask, such as resolution & 4 for 540p.
            	publish_file.resolution |= k;
            	publish_file.publish_file_details.add(pfd);
            	k = k << 1;
			}
		} while (false);

		return publish_file;
	}

	/**
	 * Parses every entry with the "files" key and keeps only non-null results, so entries that
	 * lack idx or are not objects are skipped.
	 */
	public static List<PublishFile> parsePublishFiles(JSONArray arrPublishFiles){
		List<PublishFile> publishFileList = new ArrayList<PublishFile>();
		do {
			if (null == arrPublishFiles || 0 == arrPublishFiles.length()){
				break;
			}
			
			for (int j = 0; j < arrPublishFiles.length(); j++) {
				PublishFile publish_file = parsePublishFile(arrPublishFiles.optJSONObject(j), "files");
                if (publish_file != null) {
                	// local_idx records the position in the source array, not in the result; if
                	// the entry at 1 is skipped, the entry at 2 is stored second but keeps
                	// local_idx 2.
                	publish_file.local_idx = j;
                	publishFileList.add(publish_file);
                }
			}
			
		} while (false);
		
		return publishFileList;
	}
	
	/**
	 * Builds third-party playback entries for a film. Nothing is produced unless both a searchs
	 * object and a files array exist; the "bili" and "acfun" strings from searchs are copied into
	 * every ThirdFile, and fid ties each entry back to its film.
	 */
	public static List<ThirdFile> parseThirdFiles(JSONObject third_files, int fid){
		List<ThirdFile> third_Files = new ArrayList<ThirdFile>();
		do {
			if (null == third_files) {
				break;
			}
			
			JSONObject searchs = third_files.optJSONObject("searchs");
			if (null == searchs) {
				break;
			}
			
			String bili = searchs.optString("bili", "");
			String acfun = searchs.optString("acfun", "");
			
			JSONArray files = third_files.optJSONArray("files");
			if (null == files) {
				break;
			}
			// An empty files array still yields exactly one ThirdFile, with idx 0 and no detail
			// list, so the search strings stay reachable.
			if(files.length() == 0 ){
				ThirdFile thirdFile = new ThirdFile(0, null, acfun, bili, fid);
				third_Files.add(thirdFile);
			}else{
				for (int i = 0; i < files.length(); i++) {
					JSONObject item = files.optJSONObject(i);	
				
					// Entries without idx are skipped and produce no ThirdFile.
					int idx = item.optInt("idx", -1);
					if (idx == -1)
						continue;
				
					List<ThirdFileDetail> details = new ArrayList<ThirdFileDetail>();
					// Each site named in VideoSiteNames.SITE_LIST is tried in list order.
					// getJSONObject, getString and getInt throw when the site object, videourl or
					// paid is missing, and the catch drops just that site, while act and dat
					// default to empty strings. A file with no usable site still gets a ThirdFile
					// with an empty detail list.
					for(String sitename : VideoSiteNames.SITE_LIST){
						try {
						JSONObject site = item.getJSONObject(sitename);
							String act = site.optString("act");
							String dat = site.optString("dat");
							String videourl = site.getString("videourl");
							int paid = site.getInt("paid");
							ThirdFileDetail detail = new ThirdFileDetail();
							detail.setSitename(sitename);
							detail.setAct(act);
							detail.setDat(dat);
							detail.setVideourl(videourl);
							detail.setPaid(paid);
							details.add(detail);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					ThirdFile thirdFile = new ThirdFile(idx, details, acfun, bili, fid);
					third_Files.add(thirdFile);			
				}
			}
			
		} while (false);
		return third_Files;
	}
	
	/**
	 * Richer counterpart of parsePublishFile: besides the streams it reads names, aliases, tags,
	 * flags, header and footer parts, recommendation data and phone images. Unlike
	 * parsePublishFile it accepts a missing idx, stored as 0, but returns null when the child
	 * object named by tagFiles is absent.
	 */
	public static PublishFileEx parsePublishFileEx(JSONObject objPublishFileEx, String tagFiles)
	{
		if (null == objPublishFileEx) {
			return null; 
		}

		PublishFileEx publish_file = new PublishFileEx();
		publish_file.idx = objPublishFileEx.optInt("idx");
		publish_file.vid = objPublishFileEx.optString("vid");
		publish_file.episodes_ok = objPublishFileEx.optInt("episodes_ok");
		publish_file.original_name = objPublishFileEx.optString("original_name");
		JSONArray alias = objPublishFileEx.optJSONArray("alias");
		do {
			if (null == alias) {
				break;
			}
			
			for (int j = 0; j < alias.length(); j++) {
				String temp = alias.optString(j);
				publish_file.alias.add(temp);
			}
		} while (false);
		
		publish_file.name = objPublishFileEx.optString("name");
		publish_file.short_title = objPublishFileEx.optString("short_title");
		publish_file.desc = objPublishFileEx.optString("desc");
		JSONObject foreign_name = objPublishFileEx.optJSONObject("foreign_name");
		do {
			if (null == foreign_name) {
				break;
			}
			
			publish_file.foreign_name.en_name = foreign_name.optString("en_name");
			publish_file.foreign_name.jpn_name = foreign_name.optString("jpn_name");
			publish_file.foreign_name.kr_name = foreign_name.optString("kr_name");
			publish_file.foreign_name.other_name = foreign_name.optString("other_name");
		} while (false);
		
		JSONArray tag = objPublishFileEx.optJSONArray("tag");
		do {
			if (null == tag) {
				break;
			}
			
			for (int j = 0; j < tag.length(); j++) {
				String temp = tag.optString(j);
				publish_file.tag.add(temp);
			}
		} while (false);
		
		publish_file.duration = objPublishFileEx.optInt("duration");
		JSONObject flag = objPublishFileEx.optJSONObject("flag");
		do {
			if (null == flag) {
				break;
			}
			
			publish_file.flag.downloadable = flag.optBoolean("downloadable");
			publish_file.flag.solo = flag.optBoolean("solo");
			publish_file.flag.playable = flag.optBoolean("playable");
		} while (false);
		
		publish_file.part_skipable = objPublishFileEx.optBoolean("part_skipable");
		JSONArray part_header = objPublishFileEx.optJSONArray("part_header");
		do {
			if (null == part_header) {
				break;
			}
			
			for (int j = 0; j < part_header.length(); j++) {
				String temp = part_header.optString(j);
				publish_file.part_header.add(temp);
			}
		} while (false);
		
		JSONArray part_footer = objPublishFileEx.optJSONArray("part_footer");
		do {
			if (null == part_footer) {
				break;
			}
			
			for (int j = 0; j < part_footer.length(); j++) {
				String temp = part_footer.optString(j);
				publish_file.part_footer.add(temp);
			}
		} while (false);
		
		publish_file.recommend = objPublishFileEx.optString("recommend");
		publish_file.rec_level = objPublishFileEx.optInt("rec_level");
		JSONArray platform = objPublishFileEx.optJSONArray("platform");
		do {
			if (null == platform) {
				break;
			}
			
			for (int j = 0; j < platform.length(); j++) {
				String temp = platform.optString(j);
				publish_file.platform.add(temp);
			}
		} while (false);
		JSONObject images_phone = objPublishFileEx.optJSONObject("images_phone");
		// fillSimpleImage writes the 16:9, 3:2, 3:4 and 1:1 images into publish_file.images_phone
		// in place when that field holds an object; with no images_phone key its fields are left
		// as they were.
		fillSimpleImage(publish_file.images_phone, images_phone);
        
        JSONObject files = objPublishFileEx.optJSONObject(tagFiles);
        do {
			// without a files object there is nothing to return
			if (null == files) {
				return null;
			}
			// Same power-of-two walk as in parsePublishFile, but each detail also records reason
			// and its own flag object; for example "1080p" and "540p" entries give resolution bits
			// 1 | 4 = 5.
			int k = 1;
			while (true) {
  				PublishFileDetail pfd = new PublishFileDetail();
				String type = getResolutionName(k);
				if (type.isEmpty()){
					break;
				}
				
                JSONObject file_obj = files.optJSONObject(type);
                if (null == file_obj) {
                	k = k << 1;
                	continue;
                }
                pfd.url = file_obj.optString("url", "");
                pfd.fileid = file_obj.optString("fileid");
                pfd.filesize = file_obj.optLong("filesize");
                pfd.resolution_type = k;
                pfd.downloadable = file_obj.optBoolean("downloadable");
            	pfd.redirection = file_obj.optBoolean("is_redirect", false);
                pfd.reason = file_obj.optString("reason");
            	
            	// Per-file flags are written only when the flag object exists; otherwise pfd.flag
            	// keeps its initial values.
            	JSONObject publishFileDetailflag = file_obj.optJSONObject("flag");
                if(publishFileDetailflag != null){
                	pfd.flag.downloadable = publishFileDetailflag.optBoolean("downloadable");
        			pfd.flag.solo = publishFileDetailflag.optBoolean("solo");
        			pfd.flag.playable = publishFileDetailflag.optBoolean("playable");
                }
                publish_file.resolution |= k;
                publish_file.publish_file_details.add(pfd);
				
				k = k << 1;
			}
		} while (false);

		return publish_file;
	}
	
	/**
	 * Fills or creates a SimpleImage from an object keyed by aspect ratio. A null target is
	 * replaced by a new instance and a null JSON object leaves the target unchanged, so the result
	 * is never null and callers can read its fields directly.
	 */
	public static SimpleImage fillSimpleImage(SimpleImage images_phone, JSONObject jsSimpleImage)
	{
		SimpleImage temp = images_phone;
		if(null == temp){
			temp = new SimpleImage();
		}

		if (null == jsSimpleImage) {
			return temp;
		}

		// optString gives an empty string for any missing ratio key, which overwrites earlier
		// values when a target is reused.
		temp.img_16_9 = jsSimpleImage.optString("16:9");
		temp.img_3_2  = jsSimpleImage.optString("3:2");
		temp.img_3_4  = jsSimpleImage.optString("3:4");
		temp.img_1_1  = jsSimpleImage.optString("1:1");
		return temp;
	}
	/**
	 * Same filtering as parsePublishFiles: null results are dropped, including entries that lack a
	 * files child, and local_index keeps each kept entry's array position.
	 */
	public static List<PublishFileEx> parsePublishFileExs(JSONArray arrPublishFileExs){
		List<PublishFileEx> publishFileExList = new ArrayList<PublishFileEx>();
		do {
			if (null == arrPublishFileExs || 0 == arrPublishFileExs.length()){
				break;
			}
			
			for (int j = 0; j < arrPublishFileExs.length(); j++) {
				PublishFileEx publish_file = parsePublishFileEx(arrPublishFileExs.optJSONObject(j), "files");
                if (publish_file != null) {
                	publish_file.local_index = j;
                	publishFileExList.add(publish_file);
                }
			}
			
		} while (false);
		
		return publishFileExList;
	}
	
	/**
	 * Minimal user video read for list rows: id, title, cover, status and duration only, with
	 * missing numbers as 0.
	 */
	public static UserVideoInfo parseUserVideoSimple(JSONObject item)throws JSONException{
		  UserVideoInfo userVideoInfo = new UserVideoInfo();
		  userVideoInfo.id = item.optString("wid");
		  userVideoInfo.title = item.optString("title");
		  userVideoInfo.cover = item.optString("cover");
		  userVideoInfo.status = item.optInt("status");
		  userVideoInfo.duration = item.optLong("duration");
		  return userVideoInfo;
	}
	
	/**
	 * Detailed user video read used by the dispatchers and the community feed: it adds counts,
	 * timestamps, the highlighted title, author and publish files, but no linked films. Missing
	 * counts and times become 0, and tags stays unset when the array is missing or empty.
	 */
	public static UserVideoInfo parseUserVideoDetail(JSONObject item){
		  UserVideoInfo userVideoInfo = new UserVideoInfo();
		  userVideoInfo.id = item.optString("wid");
		  userVideoInfo.resId = item.optInt("res_id");
		  userVideoInfo.title = item.optString("title");
		  userVideoInfo.titleHl = item.optString("title.hl");
		  userVideoInfo.cover = item.optString("cover");
		  //tags
		  JSONArray tags = item.optJSONArray("tags");
		  if (tags != null && tags.length() > 0) {
			  List<String> tagList = new ArrayList<String>();
			  for (int j = 0; j < tags.length(); j++) {
				  String tag = tags.optString(j);
				  tagList.add(tag);
			  }
			  userVideoInfo.tags = tagList;
		  }
		  
		  userVideoInfo.rawUrl = item.optString("raw_url");
		  userVideoInfo.status = item.optInt("status");
		  userVideoInfo.reason = item.optString("reason");
		  JSONObject user_info = item.optJSONObject("user_info");
		  userVideoInfo.author = parseUserInfo(user_info);
		  userVideoInfo.duration = item.optLong("duration");
		  userVideoInfo.priority = item.optInt("priority");
		  userVideoInfo.commentCount = item.optInt("comment_cnt");
		  userVideoInfo.likeCount = item.optInt("like_cnt");
		  userVideoInfo.shareUrl = item.optString("share_url");
		  userVideoInfo.editTime = item.optLong("edit_time");
		  userVideoInfo.createTime = item.optLong("create_time");
		  userVideoInfo.publishTime = item.optLong("publish_time");
		  userVideoInfo.desc = item.optString("desc");
		  
		  JSONArray arrPublishFiles = item.optJSONArray("publish_files");
		  userVideoInfo.publishFiles = parsePublishFiles(arrPublishFiles);
		  
		  return userVideoInfo;
	}
	
	/**
	 * Builds small objects carrying only ids and display fields for types 1 to 5, and hands 11 and
	 * 15 to the full parsers. Each branch rejects its record, returning null, when its identifying
	 * key is absent or 0: id for types 1 and 2, fid for 3, film_list_id for 4 and wid for 5.
	 */
	public static BaseData parseInfoByType(JSONObject jsTypeData, int iType){
		BaseData info = null;
		do{
			if (iType == 1){
				ArticleInfo articleInfo = new ArticleInfo();
				info = articleInfo;
				
				articleInfo.articleId = jsTypeData.optString("id", null);
				// With a null fallback, optString gives null only when the key is absent, which is
				// the case this check catches.
				if (articleInfo.articleId == null){
					info = null;
					break;
				}
				
				articleInfo.title = jsTypeData.optString("title");
				articleInfo.cover = jsTypeData.optString("cover");
			}else if (iType == 2){
				CommentInfo commentInfo = new CommentInfo();
				info = commentInfo;
				
				commentInfo.commentId = jsTypeData.optString("id", null);
				if (commentInfo.commentId == null){
					info = null;
					break;
				}
				
				commentInfo.comment = jsTypeData.optString("comment", "");
				commentInfo.type = jsTypeData.optInt("type");
				// A comment also needs a non-zero type and a res_id; each break leaves the
				// do/while(false) with info already cleared to null.
				if (commentInfo.type == 0){
					info = null;
					break;
				}
				
				commentInfo.resId = jsTypeData.optString("res_id", null);
				if (commentInfo.resId == null){
					info = null;
					break;
				}
			}else if (iType == 3){
				FilmInfo filmInfo = new FilmInfo();
				info = filmInfo;
				
				filmInfo.fid = jsTypeData.optInt("fid");
				if (filmInfo.fid == 0){
					info = null;
					break;
				}
				
				filmInfo.name = jsTypeData.optString("name", "");
			}else if (iType == 4){
				FilmCardInfo2 filmCardInfo = new FilmCardInfo2();
				info = filmCardInfo;
				
				filmCardInfo.id = jsTypeData.optInt("film_list_id");
				if (filmCardInfo.id == 0){
					info = null;
					break;
				}
				
				filmCardInfo.name = jsTypeData.optString("name", "");
				filmCardInfo.surface = jsTypeData.optString("surface", "");
			}else if (iType == 5){
				UserVideoInfo userVideoInfo = new UserVideoInfo();
				info = userVideoInfo;
				
				userVideoInfo.id = jsTypeData.optString("wid", null);
				if (userVideoInfo.id == null){
					info = null;
					break;
				}
				
				userVideoInfo.title = jsTypeData.optString("title", "");
				userVideoInfo.cover = jsTypeData.optString("cover", "");
			}else if (iType == 11){
				info = parseShortCommentDetail(jsTypeData);
			}else if (iType == 15){
				info = parseCuriousnessInfo(jsTypeData);
			}else{
				// Unknown codes, including 10 and 18, log an error and give null.
				Log.e(TAG, "Get comment reply list , undefined type!");
			}			
		}while(false);
		
		return info;
	}
	
	/**
	 * Reads a comment and, by recursion, the comment it references. Each ref_commentinfo level is
	 * parsed with isRefInfo true, so a chain of n nested references produces n linked CommentInfo
	 * objects reached through refComment.
	 */
	public static CommentInfo parseCommentInfo(JSONObject jsCommentInfo, boolean isRefInfo)throws JSONException {
    	CommentInfo commentInfo = new CommentInfo();
	   
	      commentInfo.commentId = jsCommentInfo.optString("id");
	      commentInfo.tlid = jsCommentInfo.optString("tlid");
	      commentInfo.type = jsCommentInfo.optInt("type");
	      commentInfo.userId = jsCommentInfo.optString("user_id");
	      commentInfo.resId = jsCommentInfo.optString("res_id");
	      commentInfo.comment = jsCommentInfo.optString("comment");
	      commentInfo.refType = jsCommentInfo.optInt("ref_type");
	      // refType prefers "type" when present and falls back to "ref_type"; for example
	      // {"type":3,"ref_type":1} gives 3, while {"ref_type":1} gives 1.
	      commentInfo.refType = jsCommentInfo.optInt("type", commentInfo.refType);
	      commentInfo.createTime = jsCommentInfo.optInt("create_time");
	      commentInfo.editTime = jsCommentInfo.optInt("edit_time");
	      commentInfo.likeCnt = jsCommentInfo.optInt("like_cnt");

	      JSONObject jsUserInfo = jsCommentInfo.optJSONObject("user_info");
	      commentInfo.user = parseUserInfo(jsUserInfo);

	      commentInfo.refCid = jsCommentInfo.optString("ref_cid");

	      JSONObject ref_commentinfo_js = jsCommentInfo.optJSONObject("ref_commentinfo");
	      if (ref_commentinfo_js != null) {
	    	  commentInfo.refComment = parseCommentInfo(ref_commentinfo_js, true);
	      }
	      
	      return commentInfo;
	   }
	
	/**
	 * Reads the fields of a ProComment; missing numbers become 0 and missing strings empty.
	 */
	public static ProComment parseProCommentInfo(JSONObject jsCommentInfo, boolean isRefInfo)throws JSONException {
		ProComment commentInfo = new ProComment();
	   
	      commentInfo.cid = jsCommentInfo.optInt("cid");
	      commentInfo.sort = jsCommentInfo.optInt("sort");
	      commentInfo.status = jsCommentInfo.optInt("status");
	      commentInfo.comment = jsCommentInfo.optString("comment");
	      commentInfo.name = jsCommentInfo.optString("name");
	      return commentInfo;
	   }

	/**
	 * Parses raw JSON text and hands it to parseTopicInfo; only a JSONException from the text
	 * itself is caught, and that leads to the empty fallback below.
	 */
	public static TopicInfo parseTopicInfoFromString(String jsStr){
		TopicInfo tempInfo = null;
		
		try {
			JSONObject jsonObject = new JSONObject(jsStr);
			tempInfo = parseTopicInfo(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
			tempInfo = new TopicInfo();// 返回非null值，避免出错！
		}
		
		return tempInfo;
	}
	
	/**
	 * Reads a topic, its counters and the users listed in user_infos.
	 */
	public static TopicInfo parseTopicInfo(JSONObject jsObj){
		TopicInfo topicInfo = new TopicInfo();;
		
		topicInfo.content = jsObj.optString("content");
		topicInfo.name = jsObj.optString("name");
		topicInfo.cover = jsObj.optString("cover");
		topicInfo.topicId = jsObj.optInt("topic_id");
		topicInfo.createTime =jsObj.optInt("create_time");
		topicInfo.shareUrl = jsObj.optString("share_url");
		topicInfo.priority = jsObj.optInt("priority");
		topicInfo.userCount = jsObj.optInt("user_count");
		// commentary_user_count wins when present; otherwise user_count is used, or 0 when neither
		// key exists.
		topicInfo.userCount = jsObj.optInt("commentary_user_count", topicInfo.userCount);
			
		JSONArray userInfos = jsObj.optJSONArray("user_infos");
		if (userInfos != null){
			List<UserInfo> userInfoList = new ArrayList<UserInfo>();
			for (int i = 0; i < userInfos.length(); i++){
				// Each user_infos entry wraps the user under a nested user_info key; parseUserInfo
				// accepts a missing inner object and then adds a default UserInfo.
				JSONObject userInfoJsObj = userInfos.optJSONObject(i).optJSONObject("user_info");
				UserInfo userInfo = parseUserInfo(userInfoJsObj);
				userInfoList.add(userInfo);
			}
			
			topicInfo.userInfos = userInfoList;
		}
		
		return topicInfo;
	}
	
	/**
	 * Maps a user record. A null argument is allowed and gives a UserInfo with default fields,
	 * which lets callers pass optJSONObject results straight in.
	 */
	public static UserInfo parseUserInfo(JSONObject js){
		UserInfo userInfo = new UserInfo();
		if (js != null) {
			userInfo.updateTime = js.optInt("update_time");
			userInfo.createTime = js.optInt("create_time");
			userInfo.sex = js.optInt("sex");
			userInfo.avatarUrl = js.optString("avatar");
			userInfo.motto = js.optString("motto");
			userInfo.userId = js.optString("user_id");
			userInfo.nickName = js.optString("username");
			userInfo.usernameHl = js.optString("username.hl");
			userInfo.tel = js.optString("tel");
			userInfo.age = js.optInt("age");
			// level comes from user_type; with the reset below, 3 becomes 0 while 2 stays 2.
			userInfo.level = js.optInt("user_type");
			// odd user types are reset to 0
			if(userInfo.level % 2 == 1){
				userInfo.level = 0;
			}
		}

		return userInfo;
	}
	
	/**
	 * Reads one film worker entry, including its three vertical image sizes and count.
	 */
	public static FilmWorkerInfo parseFilmWorkerInfo(JSONObject json){
		FilmWorkerInfo info = new FilmWorkerInfo();
		info.setName(json.optString("name"));
		info.setFmid(json.optInt("fmid"));
		info.setRaw_vertical(json.optString("raw_vertical"));
		info.setThumb_vertical(json.optString("thumb_vertical"));
		info.setSmall_vertical(json.optString("small_vertical"));
		info.setCount(json.optInt("count"));
		return info;
	}
	/**
	 * Main film parser, reused by most other parsers in the class. It fills scalar fields, people,
	 * string lists, third-party and publish files and cover fallbacks, and returns null for a null
	 * input or when fid is missing or 0.
	 */
	public static FilmInfo parseFilmInfo(JSONObject film)
	{
		if(null == film){ 
			return null;
		}

		FilmInfo filmInfo = new FilmInfo();
		filmInfo.keyword = film.optString("keyword");
        // Ratings default to -1 so that a real rating of 0 can be told apart from an absent one.
        filmInfo.imdb_rating = film.optDouble("imdb_rating", -1);
        filmInfo.pingfen = film.optDouble("pingfen", -1);
        filmInfo.tom_critics = film.optInt("tom_critics", -1); // 代表字段不存在
        filmInfo.tom_audience = film.optInt("tom_audience", -1);
        filmInfo.episodes = film.optInt("episodes", -1);
        filmInfo.episodes_ok = film.optInt("episodes_ok", -1);
        filmInfo.episodes_per_time = film.optInt("episodes_per_time", 0); // 默认为0
        filmInfo.update_frequency = film.optString("update_frequency", "");
        filmInfo.comment_cnt = film.optInt("comment_cnt");
        filmInfo.video_status = film.optInt("video_status");
        filmInfo.pubdate = film.optInt("pubdate");
        filmInfo.category = film.optInt("category");
        filmInfo.like_cnt = film.optInt("like_cnt");
        filmInfo.play_cnt = film.optInt("play_cnt", 0);
        
        JSONArray scriptwriter_ex = film.optJSONArray("scriptwriter_ex");
        // Each scriptwriter is read in its own try, so an entry that is not an object is skipped
        // without losing the others; only name and fmid are kept.
        if (null != scriptwriter_ex && scriptwriter_ex.length() > 0) {
			for (int i = 0; i < scriptwriter_ex.length(); i++) {
				try {
					JSONObject item = scriptwriter_ex.getJSONObject(i);
					String name = item.optString("name");
					int fmid = item.optInt("fmid");								
					FilmWorkerInfo filmWorkerInfo = new FilmWorkerInfo();
					filmWorkerInfo.setFmid(fmid);
					filmWorkerInfo.setName(name);
					filmInfo.scripter.add(filmWorkerInfo);
				} catch (JSONException e) {
					e.printStackTrace();
				}	
				
			}
		} 

        JSONArray arrActor = film.optJSONArray("actor");
        do {
            if (null == arrActor) {
            	break;
            }
            
            for (int j = 0; j < arrActor.length(); j++) {
                String actor = arrActor.optString(j);
                filmInfo.actor.add(actor);
            }
        } while (false);
		
        JSONArray arrAlias = film.optJSONArray("alias");
        do {
            if (null == arrAlias) {
            	break;
            }
            
            for (int j = 0; j < arrAlias.length(); j++) {
                String alias = arrAlias.optString(j);
                filmInfo.alias.add(alias);
            }
        } while (false);
        
        JSONArray arrArea = film.optJSONArray("area");
        do {
            if (null == arrArea) {
            	break;
            }
            
            for (int j = 0; j < arrArea.length(); j++) {
                String area = arrArea.optString(j);
                filmInfo.area.add(area);
            }
        } while (false);
        
        JSONArray arrTag = film.optJSONArray("tag");
        do {
            if (null == arrTag) {
            	break;
            }
            
            for (int j = 0; j < arrTag.length(); j++) {
                String tag = arrTag.optString(j);
                filmInfo.tag.add(tag);
            }
        } while (false);

        filmInfo.thumb_url = film.optString("thumb_url");
        filmInfo.desc = film.optString("desc");
        
		JSONArray director_ex = film.optJSONArray("director_ex");
		do {
			if (null == director_ex) {
				break;
			}

			// Directors are tagged with type 100 and actors with 101, so mixed FilmWorkerInfo
			// lists can tell the two roles apart.
			for (int j = 0; j < director_ex.length(); j++) {
				FilmWorkerInfo info = new FilmWorkerInfo();
				JSONObject json = director_ex.optJSONObject(j);
				info.setName(json.optString("name"));
				info.setFmid(json.optInt("fmid"));
				info.setRaw_vertical(json.optString("raw_vertical"));
				info.setThumb_vertical(json.optString("thumb_vertical"));
				info.setSmall_vertical(json.optString("small_vertical"));
				info.type = 100;
				filmInfo.director_ex.add(info);
			}
		} while (false);
		
		JSONArray actor_ex = film.optJSONArray("actor_ex");
		do {
			if (null == actor_ex) {
				break;
			}

			// Actors also get their role name, empty when absent.
			for (int j = 0; j < actor_ex.length(); j++) {
				FilmWorkerInfo info = new FilmWorkerInfo();
				JSONObject json = actor_ex.optJSONObject(j);
				info.setName(json.optString("name"));
				info.roleName = json.optString("role", "");
				info.setRaw_vertical(json.optString("raw_vertical"));
				info.setThumb_vertical(json.optString("thumb_vertical"));
				info.setSmall_vertical(json.optString("small_vertical"));
				info.setFmid(json.optInt("fmid"));
				info.type = 101;
				filmInfo.actor_ex.add(info);
			}
		} while (false);
		
        JSONArray arrDirector = film.optJSONArray("director");
        do {
            if (null == arrDirector) {
            	break;
            }
            
            for (int j = 0; j < arrDirector.length(); j++) {
                String director = arrDirector.optString(j);
                filmInfo.director.add(director);
            }
        } while (false);
        
        filmInfo.num_comments = film.optInt("num_comments");
        filmInfo.doubanid = film.optInt("doubanid");
        
        JSONArray arrType = film.optJSONArray("type");
        do {
            if (null == arrType) {
            	break;
            }
            
            for (int j = 0; j < arrType.length(); j++) {
                String type = arrType.optString(j);
                filmInfo.type.add(type);
            }
        } while (false);
        
		// Records without a non-zero fid are rejected here, after the lists above have been
		// filled.
		filmInfo.fid = film.optInt("fid");
		if (filmInfo.fid == 0){
			return null;
		}

		filmInfo.name = film.optString("name");
		filmInfo.priority = film.optInt("priority");
		filmInfo.share_url = film.optString("share_url");
		filmInfo.thumb_url_horizontal = film.optString("thumb_url_horizontal");
		filmInfo.thumb_url_vertical = film.optString("thumb_url_vertical");
		filmInfo.raw_url_horizontal = film.optString("raw_url_horizontal");
		filmInfo.raw_url_vertical = film.optString("raw_url_vertical");
		filmInfo.recommend = film.optString("recommend");
        
        JSONArray arrPublishFiles = film.optJSONArray("publish_files");
        filmInfo.publish_files = parsePublishFiles(arrPublishFiles);
        // Publish files are sorted in PublishFile's natural order, so the result need not follow
        // server order; local_idx still holds each file's original array position.
        if(filmInfo.publish_files.size()>0)
        {
        	Collections.sort(filmInfo.publish_files);
        }
        // Third-party files are parsed only when present and carry the film's fid; otherwise
        // third_Files keeps its initial value.
        JSONObject third_files = film.optJSONObject("third_files");
        if(third_files != null){
        	filmInfo.third_Files = parseThirdFiles(third_files, filmInfo.fid);
        }
        
        // images_phone is always parsed into a fresh SimpleImage, so simpleImage is non-null even
        // when the key is absent, and its ratios supply the cover fallbacks below. For example an
        // empty thumb_url_vertical with images_phone {"3:4": v} ends up as v, and
        // raw_url_vertical, if also empty, gets the same v.
        SimpleImage image = BusinessJsonParser.fillSimpleImage(new SimpleImage(),
				film.optJSONObject("images_phone"));
        
        // missing cover urls fall back to images_phone
    	if(filmInfo.thumb_url_vertical == null || filmInfo.thumb_url_vertical.isEmpty()){
    		filmInfo.thumb_url_vertical = image.img_3_4;// 取3:4封面
    	}
    	
    	if(filmInfo.thumb_url_horizontal == null || filmInfo.thumb_url_horizontal.isEmpty()){
    		filmInfo.thumb_url_horizontal = image.img_16_9;// 取16:9封面
    	}
			
    	if(filmInfo.raw_url_horizontal == null || filmInfo.raw_url_horizontal.isEmpty()){
    		filmInfo.raw_url_horizontal = image.img_16_9;// 取16:9封面
    	}
    	
    	if(filmInfo.raw_url_vertical == null || filmInfo.raw_url_vertical.isEmpty()){
    		filmInfo.raw_url_vertical = image.img_3_4;// 取3:4封面
    	}
        
        filmInfo.simpleImage = image;
        do{
        	if(film.isNull("third_files")){
        		break;
        	}
	        if(film.isNull("comments")){
				break;
			}
        	JSONArray files = film.optJSONArray("files");
            if(null == files || files.length() ==0){
            	break;
            }
        }while(false);
        
		return filmInfo;
	}
	
	/**
	 * Parses raw JSON text and hands it to parseShortCommentDetail; malformed text gives an empty
	 * ShortCommentDetail rather than null.
	 */
	public static ShortCommentDetail parseShortCommentDetailFromString(String data){
		ShortCommentDetail detail = null;
		
    	try {
			JSONObject jsonObject = new JSONObject(data);
			detail = parseShortCommentDetail(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
			detail = new ShortCommentDetail();
		} 
		
		return detail;
	}

	/**
	 * Reads an ad entry; missing numbers default to -1 and missing strings to empty, whereas
	 * parseColumnItem fills the same type with 0 defaults.
	 */
	public static AdsInfo parseAdsInfo(JSONObject jsonObject) {
		AdsInfo adsInfo = new AdsInfo();
		adsInfo.setImg(jsonObject.optString("img", ""));
		adsInfo.setConfigType(jsonObject.optInt("config_type", -1));
		adsInfo.setDesc(jsonObject.optString("desc", ""));
		adsInfo.setId(jsonObject.optInt("id", -1));
		adsInfo.setSkey(jsonObject.optString("skey", ""));
		adsInfo.setUrl(jsonObject.optString("url", ""));
		adsInfo.setUrlType(jsonObject.optInt("url_type", -1));
		adsInfo.setName(jsonObject.optString("name", ""));
		return adsInfo;
	}

	
	
	/**
	 * Reads a short comment and its attached parts. res_info is read twice: once by ref_type into
	 * a typed resInfo, and once into the flat resInfoDetail summary. The optional parts that
	 * follow each sit in their own try, so a missing user_info, keys, userworks or res_urls array
	 * skips only that part and keeps the fields read earlier.
	 */
	public static ShortCommentDetail parseShortCommentDetail(JSONObject jsonObject){
	   ShortCommentDetail shortCommentDetail = new ShortCommentDetail();
	   shortCommentDetail.commentId = jsonObject.optString("id");
	   shortCommentDetail.userId = jsonObject.optString("user_id");
	   shortCommentDetail.refType = jsonObject.optInt("ref_type");
	   shortCommentDetail.likeCount = jsonObject.optInt("like_cnt");
	   shortCommentDetail.shareCnt = jsonObject.optInt("share_cnt");
	   shortCommentDetail.shareUrl = jsonObject.optString("share_url");
	   shortCommentDetail.commentCount = jsonObject.optInt("comment_cnt");
	   shortCommentDetail.favoriteCnt = jsonObject.optInt("favorite_cnt");
	   shortCommentDetail.isDeleted = jsonObject.optInt("is_deleted");
	   shortCommentDetail.status = jsonObject.optInt("status");
	   shortCommentDetail.userType = jsonObject.optInt("user_type");
	   shortCommentDetail.resId = jsonObject.optString("res_id");
	   shortCommentDetail.content = jsonObject.optString("comment");
	   shortCommentDetail.platform = jsonObject.optString("platform");
	   shortCommentDetail.version = jsonObject.optString("version");
	   shortCommentDetail.auditRole = jsonObject.optString("audit_role");
	   shortCommentDetail.createTime = jsonObject.optLong("create_time");
	   shortCommentDetail.updateTime = jsonObject.optLong("update_time");
	   shortCommentDetail.editTime = jsonObject.optLong("edit_time");
	  
	   JSONObject res_info = jsonObject.optJSONObject("res_info");
	   if(res_info != null){
			// ref_type 0 is handled like 3 and parsed as a film; types not listed leave resInfo
			// unset, and the film and card parsers can also store null there.
			switch (shortCommentDetail.refType) {
			case 1:
				// 文章
				shortCommentDetail.resInfo = parseArticleInfo(res_info);
				break;

			case 0:
			case 3:
				// 电影
				shortCommentDetail.resInfo = parseFilmInfo(res_info);
				break;
			case 4:
				// 电影卡片（电影列表）
				shortCommentDetail.resInfo = parseFilmCardInfo(res_info);
				break;
			case 5:
				// 用户视频
				try {
					shortCommentDetail.resInfo = parseUserVideoInfo(res_info);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				break;
			case 10:
				// 话题
				shortCommentDetail.resInfo = BusinessJsonParser.parseTopicInfo(res_info);
				break;
			case 15:
				// 好奇心
				shortCommentDetail.resInfo = BusinessJsonParser.parseCuriousnessInfo(res_info);
				break;
			default:
				// 未知
				break;
			}
		}
		
	   try {
		   // getJSONObject throws when res_info is missing, and the catch then leaves
		   // resInfoDetail unset.
		   JSONObject resInfo = jsonObject.getJSONObject("res_info");
		   shortCommentDetail.resInfoDetail = BusinessJsonParser.parseShortCommentResInfo(resInfo);
	   } catch (JSONException e1) {
		   e1.printStackTrace();
	   }
		
	   //user_info
       try{
    	   // A missing user_info leaves userInfo unset, because getJSONObject throws before
    	   // parseUserInfo is reached.
    	   JSONObject userInfo = jsonObject.getJSONObject("user_info");
		   shortCommentDetail.userInfo = parseUserInfo(userInfo);
        } catch (JSONException e) {
		   e.printStackTrace();
	   }
       
		//keys
	   try {
		JSONArray keys = jsonObject.getJSONArray("keys");
		for (int i = 0; i < keys.length(); i++) {
			// Each key is stored through toString, so numeric keys become their decimal text.
			shortCommentDetail.keys.add(keys.get(i).toString());
		}
	} catch (JSONException e1) {
		e1.printStackTrace();
	}
	   
	   //userworks
	    try {
	    	// Userworks are added one at a time; getJSONObject("res_info") throws for a work
	    	// without it, which ends the loop and keeps only the works before it. For example with
	    	// three works where the second lacks res_info, only the first is kept.
	    	JSONArray userworksJsArry = jsonObject.getJSONArray("userworks");
	    	for(int i = 0; i < userworksJsArry.length(); i++){   
	    		JSONObject userwork = (JSONObject)userworksJsArry.get(i);
	    		ShortCommentUserWork shortCommentUserWork = new ShortCommentUserWork();
	    		shortCommentUserWork.id = userwork.optInt("id");
	    		shortCommentUserWork.commentaryId = userwork.optInt("commentary_id");
	    		shortCommentUserWork.type = userwork.optInt("type");
	    		shortCommentUserWork.resId = userwork.optInt("res_id");
	    		shortCommentUserWork.createTime = userwork.optInt("create_time");
	    		shortCommentUserWork.updateTime = userwork.optInt("update_time");
	    		shortCommentUserWork.createTime = userwork.optInt("create_time");
	    		JSONObject resInfo = userwork.getJSONObject("res_info");
	    		shortCommentUserWork.resource = parseFilmInfo(resInfo);
	    		shortCommentDetail.userWorks.add(shortCommentUserWork);
	    	}
	    	
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

       //res_urls
       try{
    	   // Same pattern for res_urls: the list keeps the entries parsed before any
    	   // JSONException.
    	   JSONArray jsArry = jsonObject.getJSONArray("res_urls");
	       for(int i = 0; i < jsArry.length(); i++){   
	            JSONObject resUrls = (JSONObject)jsArry.get(i);
	            ShortCommentRes shortCommentRes = new ShortCommentRes();
		        shortCommentRes.id = resUrls.optInt("id");
		        shortCommentRes.commentaryId = resUrls.optInt("commentary_id");
		        shortCommentRes.resUrl = resUrls.optString("res_url");
		        shortCommentRes.updateTime = resUrls.optInt("update_time");
		        shortCommentRes.createTime = resUrls.optInt("create_time");
		        shortCommentDetail.resUrls.add(shortCommentRes);
	       }
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
       
	   return shortCommentDetail;
	}
	
	/**
	 * Flat summary of a resource: name, rating, both thumbnails and fid. optDouble gives NaN, not
	 * 0, when pingfen is missing.
	 */
	public static ShortCommentResInfo parseShortCommentResInfo(JSONObject jsonObject){
		ShortCommentResInfo shortCommentResInfo = new ShortCommentResInfo();
		shortCommentResInfo.name = jsonObject.optString("name");
		shortCommentResInfo.pingfen = jsonObject.optDouble("pingfen");
		shortCommentResInfo.thumbUrlVertical = jsonObject.optString("thumb_url_vertical");
		shortCommentResInfo.thumbUrlHorizontal = jsonObject.optString("thumb_url_horizontal");
		shortCommentResInfo.fid = jsonObject.optInt("fid");
		return shortCommentResInfo;
	}

	// 根据分辨率type获取分辨率名称，未知type返回空串
	public static String getResolutionName(int index) {
		String name = "";
		// Resolution codes are single bits so the publish parsers can OR them into a bit set;
		// their loops stop at the first code that has no name.
		switch(index){
		     case 1:
		            name = "1080p";
		            break;
		     case 2:
		            name = "720p";
		            break;            
		     case 4:
		            name = "540p";
		            break;
		     case 8:
		            name = "360p";
		            break;
		     default:
		            name = "";
		            break;
		}
		
		return name;
	}
	
	// 根据分辨率获取分辨率type
		public static int getResolutionType(String id) {
			// Inverse of getResolutionName: for example "540p" gives 4, and an unknown name gives
			// 0, which matches no resolution bit.
			int type = 0;
			
			switch (id) {
			case "1080p":
				type = 1;
				break;
			case "720p":
				type = 2;
				break;
			case "540p":
				type = 4;
				break;
			case "360p":
				type = 8;
				break;
			default:
				break;
			}
			
			return type;
		}

    /**
     * Reads a film list card with its author and films. It returns null when film_list_id is
     * absent, so an id of 0 passes here even though parseInfoByType rejects it.
     */
    public static FilmCardInfo2 parseFilmCardInfo(JSONObject filmCard){    	
    	FilmCardInfo2 filmCardInfo = new FilmCardInfo2();
    	filmCardInfo.id = filmCard.optInt("film_list_id", -1);
    	if (filmCardInfo.id == -1){
			return null;
		}
    	
        filmCardInfo.name = filmCard.optString("name");
		filmCardInfo.nameHl = filmCard.optString("name.hl");
        filmCardInfo.resId = filmCard.optInt("res_id");
        filmCardInfo.desc = filmCard.optString("desc");
        filmCardInfo.surface = filmCard.optString("surface");
        filmCardInfo.author = filmCard.optString("author");
        filmCardInfo.priority = filmCard.optInt("priority");
        
        JSONObject userInfo = filmCard.optJSONObject("user_info");
        filmCardInfo.userInfo = parseUserInfo(userInfo);
        filmCardInfo.filmNum = filmCard.optInt("film_cnt");
        filmCardInfo.commentCount = filmCard.optInt("comment_cnt");
        filmCardInfo.likeCount = filmCard.optInt("like_cnt");
        filmCardInfo.editTime = filmCard.optLong("edit_time");
        filmCardInfo.createTime = filmCard.optLong("create_time");

		// Non-object entries are skipped, but parseFilmInfo can still return null for a film
		// without fid, and that null is added to filmInfos.
		JSONArray filmInfos = filmCard.optJSONArray("film_infos");
		if (filmInfos != null) {
			for (int k = 0; k < filmInfos.length(); k++) {
				JSONObject filmInfoJsobj = filmInfos.optJSONObject(k);
				if (filmInfoJsobj == null)
					continue;

				filmCardInfo.filmInfos.add(parseFilmInfo(filmInfoJsobj));
			}
		}
		
		return filmCardInfo;
    }

	/**
	 * Reads an article with its author, related film ids and a shortened summary.
	 */
	public static ArticleInfo parseArticleInfo(JSONObject artilce) {
		ArticleInfo articleInfo = new ArticleInfo();
		articleInfo.articleId = artilce.optString("id");
		articleInfo.resId = artilce.optInt("res_id");
		if (articleInfo.articleId == null) {
			return null;
		}

		articleInfo.title = artilce.optString("title");
		articleInfo.titleHl = artilce.optString("title.hl");
		articleInfo.content = artilce.optString("content");
		articleInfo.cover = artilce.optString("cover");
		articleInfo.likeCount = artilce.optInt("like_cnt");
		articleInfo.editTime = artilce.optLong("edit_time");
		articleInfo.createTime = artilce.optLong("create_time");
		articleInfo.commentCount = artilce.optInt("comment_cnt");
		
		String summary = artilce.optString("summary");
        articleInfo.priority = artilce.optString("priority");
		articleInfo.shareUrl = artilce.optString("share_url");        
        articleInfo.publishTime = artilce.optLong("publish_time");
        
        // flagType is set only when a flags object exists: 1 when boxtype is true, 2 otherwise;
        // without flags it keeps its initial value.
        JSONObject flags = artilce.optJSONObject("flags");
        if ( flags != null) {
        	boolean isBoxType = flags.optBoolean("boxtype");
        	if (isBoxType)
        		articleInfo.flagType = 1;
        	else
        		articleInfo.flagType = 2;
        }
        
        // The summary is cut to at most 60 characters, then one more character is dropped when
        // StringUtils.getByteLength reports an odd byte count. For example an 80-character summary
        // is cut to 60, and becomes 59 if that text measures an odd number of bytes; a missing
        // summary becomes an empty string.
        if(!summary.isEmpty()){
        	final int SUMMARY_MAX = 60;
        	
    		articleInfo.summary = summary.substring(0, summary.length() <= SUMMARY_MAX ? summary.length() : SUMMARY_MAX);
    		
    		int byteLen = StringUtils.getByteLength(articleInfo.summary);
    		if(byteLen % 2 == 1){
    			articleInfo.summary = articleInfo.summary.substring(0, articleInfo.summary.length() - 1);
    		}
    	}else{
    		articleInfo.summary = "";
    	}
    	
    	JSONObject userInfoJs = artilce.optJSONObject("user_info");
    	if(userInfoJs != null){
    		articleInfo.userInfo = parseUserInfo(userInfoJs);
    	}
    	
    	JSONArray arrRelationFilmIds = artilce.optJSONArray("relation_film_ids");
    	// Only positive ids are kept, as decimal strings; for example [12, 0, -3] gives ["12"],
    	// and non-numeric entries read as 0 and are dropped too.
    	for (int j = 0; arrRelationFilmIds != null && j < arrRelationFilmIds.length(); j++) {
            int filmId = arrRelationFilmIds.optInt(j);
            if ( filmId > 0)
            	articleInfo.filmIds.add("" + filmId);
        }

		return articleInfo;
	}
	
	/**
	 * Builds a login token: a fixed prefix, the name and the password joined with "|", hashed by
	 * HashUtils.hash and written as hex by StringUtils.bytesToHex. Any exception from hashing is
	 * printed and an empty string is returned in its place.
	 */
	public static String buildAuthToken(String name, String password){
		String str = new String("");
		str += "YOUR_HASH_SALT";
		str+= "|";
		str += name;
		str += "|";
		str += password;
		
		String token = "";
		try {
			byte[] contentByte = HashUtils.hash(str.getBytes());
			token = StringUtils.bytesToHex(contentByte, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return token;
	}

	/**
	 * Grabs a frame from a local video file with MediaMetadataRetriever.getFrameAtTime() and no
	 * time argument, so the retriever chooses the frame. Returns null when the path is invalid or
	 * decoding fails; release() runs in every case so the retriever's resources are freed, and
	 * errors from release itself are ignored.
	 */
	public static Bitmap getVideoFrame(String filePath) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		Bitmap bitmap = null;
		try {
			retriever.setDataSource(filePath);
			bitmap = retriever.getFrameAtTime();
		} catch (IllegalArgumentException ex) {
		} catch (RuntimeException ex) {
		} finally {
			try {
				retriever.release();
			} catch (Exception ex) {
				// Ignore failure while cleaning up.
			}
		}
		
		return bitmap;
	}
	
	/**
	 * Reads a page of play history: every films entry goes through parsePlayRecentInfo, list_ended
	 * marks the last page, and total_view_duration is kept as text.
	 */
	public static PlayRecentList parsePlayRecentList(JSONObject jsonObject){
		PlayRecentList info = new PlayRecentList();
		info.setListEnded(jsonObject.optBoolean("list_ended"));
		List<PlayRecentInfo> list = new ArrayList<PlayRecentInfo>();
		if(jsonObject.has("films")){
			JSONArray array = jsonObject.optJSONArray("films");
			for(int i = 0; i < array.length(); i++){
				PlayRecentInfo filmInfo = parsePlayRecentInfo(array.optJSONObject(i));
				list.add(filmInfo);
			}
		}
		info.setTotalViewDuration(jsonObject.optString("total_view_duration"));
		info.setFilms(list);
		return info;
	}
	
	/**
	 * Reads one play-history record from the server format and fills gaps from the local session:
	 * a missing user_id comes from the login plugin when someone is logged in, a missing dev_id
	 * from DeviceUtil, and a missing platform becomes "android".
	 */
	public static PlayRecentInfo parsePlayRecentInfo(JSONObject jsonObject){
		PlayRecentInfo playRecentInfo = new PlayRecentInfo();
		if(jsonObject.has("user_id")){
			playRecentInfo.setUserId(jsonObject.optInt("user_id"));
		}else{
			// Integer.parseInt throws NumberFormatException if the stored user id is not numeric;
			// when nobody is logged in, the user id keeps its initial value.
			LoginManager login = (LoginManager) FilmtalentApplication.queryPlugin("LOGIN_INFO");
        	if(login.isLogin()){
        		playRecentInfo.setUserId(Integer.parseInt(login.getLoginInfo().userId));
        	}
		}
		playRecentInfo.setVid(jsonObject.optString("vid"));
		playRecentInfo.setCategory(jsonObject.optInt("category"));
		playRecentInfo.setCategory(jsonObject.optInt("category"));
		
		// Defaults apply when keys are absent: view_id and res_id -1, type 3 and num 1.
		playRecentInfo.setViewId(jsonObject.optInt("view_id", -1));
		playRecentInfo.setResId(jsonObject.optInt("res_id", -1));
		playRecentInfo.setType(jsonObject.optInt("type", 3));
		playRecentInfo.setNum(jsonObject.optInt("num", 1));
		playRecentInfo.setHash(jsonObject.optString("hash"));
		if(jsonObject.has("dev_id")){
			playRecentInfo.setDevId(jsonObject.optString("dev_id"));
        }else{
        	playRecentInfo.setDevId(DeviceUtil.getDeviceId());
        }
        // The cover comes from the 16:9 image inside res_info, empty when that ratio is missing;
        // without res_info the cover is not set here.
        JSONObject json = jsonObject.optJSONObject("res_info");
        if(null != json){
        	playRecentInfo.setTitle(json.optString("short_title"));
        	SimpleImage simpleImage = BusinessJsonParser.fillSimpleImage(new SimpleImage(), json.optJSONObject("images_phone"));
        	playRecentInfo.setCoverUrl(simpleImage.img_16_9);
        }
        playRecentInfo.setTitle(jsonObject.optString("title"));
        playRecentInfo.setFilmLength(jsonObject.optInt("film_length"));
        playRecentInfo.setViewPos(jsonObject.optInt("view_pos"));
        playRecentInfo.setViewTime(jsonObject.optInt("view_time"));
        playRecentInfo.setIsUpdate(jsonObject.optInt("is_update"));
        playRecentInfo.setEpisodes(jsonObject.optInt("episodes"));
        playRecentInfo.setEpisodesOk(jsonObject.optInt("episodes_ok"));
        if(jsonObject.has("platform")){
        	playRecentInfo.setPlatform(jsonObject.optString("platform"));
        }else{
        	playRecentInfo.setPlatform("android");
        }
		return playRecentInfo;
	}
	
	/**
	 * Same as parsePlayRecentInfo, but it reads title and cover_url from the top level instead of
	 * res_info, using exactly the keys toJson writes, so a record written by toJson can be read
	 * back here.
	 */
	public static PlayRecentInfo parsePlayRecentInfoWithCover(JSONObject jsonObject){
		PlayRecentInfo playRecentInfo = new PlayRecentInfo();
		if(jsonObject.has("user_id")){
			playRecentInfo.setUserId(jsonObject.optInt("user_id"));
		}else{
			LoginManager login = (LoginManager) FilmtalentApplication.queryPlugin("LOGIN_INFO");
        	if(login.isLogin()){
        		playRecentInfo.setUserId(Integer.parseInt(login.getLoginInfo().userId));
        	}
		}
		playRecentInfo.setVid(jsonObject.optString("vid"));
		playRecentInfo.setCategory(jsonObject.optInt("category"));
		
		playRecentInfo.setViewId(jsonObject.optInt("view_id", -1));
		playRecentInfo.setResId(jsonObject.optInt("res_id", -1));
		int type = jsonObject.optInt("type", 3);
		playRecentInfo.setType(type);
		playRecentInfo.setNum(jsonObject.optInt("num", 1));
		playRecentInfo.setHash(jsonObject.optString("hash"));
		if(jsonObject.has("dev_id")){
			playRecentInfo.setDevId(jsonObject.optString("dev_id"));
        }else{
        	playRecentInfo.setDevId(DeviceUtil.getDeviceId());
        }
        playRecentInfo.setTitle(jsonObject.optString("title"));
        playRecentInfo.setFilmLength(jsonObject.optInt("film_length"));
        playRecentInfo.setViewPos(jsonObject.optInt("view_pos"));
        playRecentInfo.setViewTime(jsonObject.optInt("view_time"));
        playRecentInfo.setIsUpdate(jsonObject.optInt("is_update"));
        playRecentInfo.setCoverUrl(jsonObject.optString("cover_url"));
        playRecentInfo.setEpisodes(jsonObject.optInt("episodes"));
        playRecentInfo.setEpisodesOk(jsonObject.optInt("episodes_ok"));
        if(jsonObject.has("platform")){
        	playRecentInfo.setPlatform(jsonObject.optString("platform"));
        }else{
        	playRecentInfo.setPlatform("android");
        }
		return playRecentInfo;
	}
	
	/**
	 * Writes every PlayRecentInfo field under the keys parsePlayRecentInfoWithCover reads. A
	 * JSONException stops the remaining puts, and the partly filled object is still returned.
	 */
	public static JSONObject toJson(PlayRecentInfo playRecentInfo){
		JSONObject json = new JSONObject();
		try {
			json.put("user_id", playRecentInfo.getUserId());
			json.put("view_id", playRecentInfo.getViewId());
			json.put("res_id", playRecentInfo.getResId());
			json.put("type", playRecentInfo.getType());
			json.put("num", playRecentInfo.getNum());
			json.put("hash", playRecentInfo.getHash());
			json.put("dev_id", playRecentInfo.getDevId());
			json.put("title", playRecentInfo.getTitle());
			json.put("film_length", playRecentInfo.getFilmLength());
			json.put("view_pos", playRecentInfo.getViewPos());
			json.put("view_time", playRecentInfo.getViewTime());
			json.put("is_update", playRecentInfo.getIsUpdate());
			json.put("cover_url", playRecentInfo.getCoverUrl());
			json.put("episodes", playRecentInfo.getEpisodes());
			json.put("episodes_ok", playRecentInfo.getEpisodesOk());
			json.put("platform", playRecentInfo.getPlatform());
			json.put("vid", playRecentInfo.getVid());
			json.put("category", playRecentInfo.getCategory());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * Dispatcher used by parseLikeInfo and parseRecommendList: any exception from a parser,
	 * including runtime ones, is printed and turns into null. It handles 10 through parseTopicInfo
	 * and 18 through parseColumnItem, but has no branch for 11.
	 */
	public static BaseData parseInfoByTypeSafe(JSONObject jsTypeData, int iType){
		try{
			if (iType == 1){
				return parseArticleInfo(jsTypeData);
			}else if (iType == 2){
				return parseCommentInfo(jsTypeData, false);
			}else if (iType == 3){
				return parseFilmInfo(jsTypeData);
			}else if (iType == 4){
				return parseFilmCardInfo(jsTypeData);
			}else if (iType == 5){
				return parseUserVideoDetail(jsTypeData);	
			}else if (iType == 10){
				return BusinessJsonParser.parseTopicInfo(jsTypeData);
			}else if (iType == 15){
				return parseCuriousnessInfo(jsTypeData);
			}else if (iType == 18){
				return parseColumnItem(jsTypeData);
			}else{
				Log.e(TAG, "Get comment reply list , undefined type!");
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Reads a single stream entry on its own; resolution_type and downloadable are not read here,
	 * unlike in the publish-file loops.
	 */
	public static PublishFileDetail parsePublishFileDetail(JSONObject jsonObj){
		PublishFileDetail publishFileDetail = new PublishFileDetail();
		
		publishFileDetail.url = jsonObj.optString("url", "");
		publishFileDetail.fileid = jsonObj.optString("fileid");
		publishFileDetail.filesize = jsonObj.optLong("filesize");
		publishFileDetail.redirection = jsonObj.optBoolean("is_redirect", false);
		return publishFileDetail;
	}
	
	/**
	 * Reads a person's detail page: basic facts, a cover image, English aliases, occupations,
	 * films and images. desc is set only when the key exists, and a cover image object is always
	 * attached, empty when cover_image is missing.
	 */
	public static PersonDetail parseFilmWorkerContent(JSONObject jsonObj) {
		PersonDetail filmWorkerContentInfo = new PersonDetail();
		filmWorkerContentInfo.setDeathday(jsonObj.optInt("deathday"));
		filmWorkerContentInfo.setBirthday(jsonObj.optInt("birthday"));
		filmWorkerContentInfo.setSex(jsonObj.optInt("sex"));
		filmWorkerContentInfo.setVersion(jsonObj.optInt("version"));
		filmWorkerContentInfo.setFmid(jsonObj.optInt("fmid"));
		filmWorkerContentInfo.setFilmsTotal(jsonObj.optInt("films_total"));
		filmWorkerContentInfo.setImagesTotal(jsonObj.optInt("images_total"));
		filmWorkerContentInfo.setHoroscope(jsonObj.optString("horoscope"));
		filmWorkerContentInfo.setWebsite(jsonObj.optString("website"));
		filmWorkerContentInfo.setBirthplace(jsonObj.optString("birthplace"));
		filmWorkerContentInfo.setName(jsonObj.optString("name"));
		if(jsonObj.has("desc")){
			filmWorkerContentInfo.setDesc(jsonObj.optString("desc"));
		}
		JSONObject cover_image = jsonObj.optJSONObject("cover_image");
		CoverImage coverImage = filmWorkerContentInfo.new CoverImage();
		if(cover_image != null){
			coverImage.setRawVertical(cover_image.optString("raw_vertical"));
			coverImage.setSmallVertical(cover_image.optString("small_vertical"));
			coverImage.setThumbVertical(cover_image.optString("thumb_vertical"));
		}
		
		filmWorkerContentInfo.setCoverImage(coverImage);
		
		JSONArray alias_en = jsonObj.optJSONArray("alias_en");
		// Aliases, occupations, films and images are set only when their array has items;
		// otherwise those fields keep their initial values.
		if(alias_en != null && alias_en.length() > 0){
			List<String> strlist = new ArrayList<String>();
			for(int j = 0; j < alias_en.length(); j++){
				strlist.add(alias_en.optString(j));
			}
			filmWorkerContentInfo.setAliasEn(strlist);
		}	
		
		JSONArray occupation = jsonObj.optJSONArray("occupation");
		if(occupation != null && occupation.length() > 0){
			List<String> strlist = new ArrayList<String>();
			for(int j = 0; j < occupation.length(); j++){
				strlist.add(occupation.optString(j));
			}
			filmWorkerContentInfo.setOccupation(strlist);
		}		
		
		JSONArray res_infos = jsonObj.optJSONArray("films");
		if(res_infos != null && res_infos.length() > 0){
			List<FilmInfo > resInfoList = new ArrayList<FilmInfo>();
            for (int j = 0; j < res_infos.length(); j++) {
                JSONObject resInfo = res_infos.optJSONObject(j);
                // Films go through parseFilmInfo without a null filter, so a film lacking fid or a
                // non-object entry leaves a null in the list.
                FilmInfo filmInfo = BusinessJsonParser.parseFilmInfo(resInfo);
                resInfoList.add(filmInfo);
            }
            filmWorkerContentInfo.setFilms(resInfoList);
		}
		
		JSONArray images = jsonObj.optJSONArray("images");
		if(images != null && images.length() > 0){
			List<ImageInfo > picInfoList = new ArrayList<ImageInfo>();
            for (int j = 0; j < images.length(); j++) {
                JSONObject pic = images.optJSONObject(j);
                ImageInfo filmInfo = parseFilmWorkerPic(pic);
                picInfoList.add(filmInfo);
              
            }
            filmWorkerContentInfo.setImages(picInfoList);
		}
		
		return filmWorkerContentInfo;
	}
	
	public static ImageInfo parseFilmWorkerPic(JSONObject jsonObj){
		ImageInfo filmWorkerPicInfo = new ImageInfo();
		filmWorkerPicInfo.setRaw(jsonObj.optString("raw", ""));
		filmWorkerPicInfo.setThumb(jsonObj.optString("thumb", ""));
		return filmWorkerPicInfo;
	}
	
	
	/**
	 * Reads one page of person images; ended marks the last page and count defaults to 0.
	 */
	public static PagedImageList parseFilmWorkerPicList(JSONObject jsonObj){
		PagedImageList filmWorkerPicInfo = new PagedImageList();
		if(jsonObj.has("images")){
			JSONArray images = jsonObj.optJSONArray("images");
			if(images != null && images.length() > 0){
				List<ImageInfo > picInfoList = new ArrayList<ImageInfo>();
	            for (int j = 0; j < images.length(); j++) {
	                JSONObject pic = images.optJSONObject(j);
	                ImageInfo filmInfo = parseFilmWorkerPic(pic);
	                picInfoList.add(filmInfo);
	            }
	            filmWorkerPicInfo.setImages(picInfoList);
			}
		}
		
		filmWorkerPicInfo.setEnded(jsonObj.optBoolean("ended"));
		filmWorkerPicInfo.setCount(jsonObj.optInt("count"));
		return filmWorkerPicInfo;
	}
	
	/**
	 * Reads one page of a person's films; unlike parseFilmWorkerPicList, count is set only when
	 * present, and null films from parseFilmInfo stay in the list.
	 */
	public static PagedFilmList parseFilmWorkerFilmList(JSONObject jsonObj){
		PagedFilmList filmWorkerPicInfo = new PagedFilmList();
		if(jsonObj.has("films")){
			JSONArray images = jsonObj.optJSONArray("films");
			if(images != null && images.length() > 0){
				List<FilmInfo> filmInfos = new ArrayList<FilmInfo>();
	            for (int j = 0; j < images.length(); j++) {
	                
	                FilmInfo filmInfo = BusinessJsonParser.parseFilmInfo(images.optJSONObject(j));
	                filmInfos.add(filmInfo);
	            }
	            filmWorkerPicInfo.setFilms(filmInfos);
			}
		}
		
		filmWorkerPicInfo.setEnded(jsonObj.optBoolean("ended"));
		if(jsonObj.has("count")){
			filmWorkerPicInfo.setCount(jsonObj.optInt("count"));
		}
		
		return filmWorkerPicInfo;
	}
	
	/**
	 * Unpaged variant that reads list_ended instead of ended and has no count.
	 */
	public static FilmList parseFilmWorkerFilmListEnd(JSONObject jsonObj){
		FilmList filmWorkerPicInfo = new FilmList();
		if(jsonObj.has("films")){
			JSONArray images = jsonObj.optJSONArray("films");
			if(images != null && images.length() > 0){
				List<FilmInfo> filmInfos = new ArrayList<FilmInfo>();
	            for (int j = 0; j < images.length(); j++) {
	                
	                FilmInfo filmInfo = BusinessJsonParser.parseFilmInfo(images.optJSONObject(j));
	                filmInfos.add(filmInfo);
	            }
	            filmWorkerPicInfo.setFilms(filmInfos);
			}
		}
		
		filmWorkerPicInfo.setEnded(jsonObj.optBoolean("list_ended"));
		return filmWorkerPicInfo;
	}
	
	
	/**
	 * Reads a page of likes: each like_lists entry goes through parseLikeInfo, and list_ended
	 * marks the last page.
	 */
	public static LikeLists parseLikeLists(JSONObject jsonObj){
		LikeLists lists = new LikeLists();
		if(jsonObj.has("like_lists")){
			JSONArray list = jsonObj.optJSONArray("like_lists");
			if(list != null && list.length() > 0){
				List<LikeInfo> infos = new ArrayList<LikeInfo>();
	            for (int j = 0; j < list.length(); j++) {	
	            	LikeInfo info = parseLikeInfo(list.optJSONObject(j));
	            	infos.add(info);
	            }
	            lists.setInfos(infos);
			}
		}
		lists.setListEnded(jsonObj.optBoolean("list_ended"));
		return lists;
	}
	
	public static LikeInfo parseLikeInfo(JSONObject jsonObj){
		LikeInfo info = new LikeInfo();
		// res_id is read as an int and stored as text, so a missing id becomes "0".
		info.setResId(jsonObj.optInt("res_id") + "");
		int type = jsonObj.optInt("type");
		info.setType(type);
		// Optional fields are set only when present, leaving LikeInfo's initial values otherwise.
		if(jsonObj.has("user_id")){
			info.setUserId(jsonObj.optInt("user_id"));
		}
		if(jsonObj.has("version")){
			info.setVersion(jsonObj.optInt("version"));
		}
		if(jsonObj.has("platform")){
			info.setPlatform(jsonObj.optInt("platform"));
		}
		if(jsonObj.has("user_type")){
			info.setUserType(jsonObj.optInt("user_type"));
		}
		if(jsonObj.has("res_info")){
			// res_info is parsed with the like's own type through parseInfoByTypeSafe, which gives
			// null for an unsupported type or a parse failure.
			info.setResInfo(parseInfoByTypeSafe(jsonObj.optJSONObject("res_info"), type));
		}
		if(jsonObj.has("create_time")){
			info.setCreateTime(jsonObj.optInt("create_time"));
		}
		if(jsonObj.has("id")){
			info.setId(jsonObj.optInt("id"));
		}
		if(jsonObj.has("status")){
			info.setStatus(jsonObj.optBoolean("status"));
		}
		
		return info;
	}
	
	/**
	 * Fills a cast target from one publish-file object, parsed twice: the "files" child supplies
	 * the m3u8 fields and "files_mp4" the mp4 fields. When idx is missing both parses return null
	 * and castVideoInfo is left untouched; the method returns true in every case.
	 */
	public static boolean fillCastVideoInfo(JSONObject jsonObj, CastVideoInfo castVideoInfo)
	{
		PublishFile filesm3u8;
		PublishFile filesmp4;
		
		filesm3u8 = parsePublishFile(jsonObj, "files");
		filesmp4 = parsePublishFile(jsonObj, "files_mp4");

		if(filesm3u8 != null){
			castVideoInfo.m3u8Details = filesm3u8.publish_file_details;
			castVideoInfo.m3u8Resolution = filesm3u8.resolution;
		}
		
		if(filesmp4 != null){
			castVideoInfo.mp4Details = filesmp4.publish_file_details;
			castVideoInfo.mp4Resolution = filesmp4.resolution;
		}

		return true;
	}
	
	/**
	 * Reads a question-style record: counts, text, images, linked films and an optional res_info
	 * film. A null argument gives an empty object; ask_num feeds followCount and answer_num feeds
	 * answerCount.
	 */
	public static CuriousnessInfo parseCuriousnessInfo(JSONObject jsonObject){
		CuriousnessInfo curiousnessInfo = new CuriousnessInfo();
		
		if(jsonObject != null){
			curiousnessInfo.createTime = jsonObject.optLong("create_time");
			curiousnessInfo.editTime = jsonObject.optLong("edit_time");
			curiousnessInfo.commentCnt = jsonObject.optInt("comment_cnt");
			
			curiousnessInfo.likeCount = jsonObject.optInt("like_cnt");
			curiousnessInfo.filmId = jsonObject.optString("film_id");
			curiousnessInfo.isDeleted = jsonObject.optInt("is_deleted");
			curiousnessInfo.userId = jsonObject.optString("user_id");
			curiousnessInfo.status = jsonObject.optInt("status");
			curiousnessInfo.emptyKeyValue = jsonObject.optString("");

				
			curiousnessInfo.content = jsonObject.optString("content");
			curiousnessInfo.title = jsonObject.optString("title");
			curiousnessInfo.platform = jsonObject.optString("platform");
			
			curiousnessInfo.curiousnessId = jsonObject.optString("id");
			curiousnessInfo.followCount = jsonObject.optInt("ask_num");
			curiousnessInfo.answerCount = jsonObject.optInt("answer_num");
			curiousnessInfo.shareUrl = jsonObject.optString("share_url");
			
			JSONArray filmInfos = jsonObject.optJSONArray("film_infos");
			// Non-object entries are skipped, but a film without fid still adds a null from
			// parseFilmInfo.
			for (int k = 0; filmInfos != null && k < filmInfos.length(); k++) {
				JSONObject filmInfoJsobj = filmInfos.optJSONObject(k);
				if (filmInfoJsobj == null)
					continue;
				curiousnessInfo.resources.add(parseFilmInfo(filmInfoJsobj));
			}
			
			curiousnessInfo.userInfo = parseUserInfo(jsonObject.optJSONObject("user_info"));
			
			JSONArray images = jsonObject.optJSONArray("images");
			if(images != null){
				for (int i = 0; i < images.length(); i++) {
					curiousnessInfo.images.add(images.optString(i));
				}
			}
			
			JSONObject object = jsonObject.optJSONObject("res_info");
			if(object != null){
				curiousnessInfo.resInfo = parseFilmInfo(object);
			}
		}

		
		return curiousnessInfo;
	}
	
	/**
	 * Reads the manifest array into ModelInfo entries in array order; a null input or a missing
	 * array gives an empty list.
	 */
	public static List<ModelInfo> parseModelInfos(JSONObject jsonObject){
		List<ModelInfo> modelInfos = new ArrayList<ModelInfo>();
		if(jsonObject != null){
			JSONArray tagsArray = jsonObject.optJSONArray("manifest");
			if (tagsArray != null && tagsArray.length() > 0) {
				for (int i = 0; i < tagsArray.length(); i++) {
					JSONObject json = tagsArray.optJSONObject(i);
					ModelInfo info = new ModelInfo();
					info.setPriority(json.optInt("priority"));
					info.setCompType(json.optString("comp_type"));
					info.setInterface(json.optString("interface"));
					info.setTmplId(json.optString("tmpl_id"));
					info.setName(json.optString("name"));
					info.setMiniVer(json.optString("mini_ver"));
					info.setArgs(json.optString("args"));
					modelInfos.add(info);
				}
			}
		}
		
		return modelInfos;
	}

	
	/**
	 * Reads the news array into FeedItem entries; images is kept as one string, not split.
	 */
	public static List<FeedItem> parseNewsList(JSONObject jsonObject){
		List<FeedItem> lists = new ArrayList<FeedItem>();
		if(jsonObject != null){
			JSONArray tagsArray = jsonObject.optJSONArray("news");
			if (tagsArray != null && tagsArray.length() > 0) {
				for(int i = 0; i < tagsArray.length(); i++){
					JSONObject json = tagsArray.optJSONObject(i);
					FeedItem info = new FeedItem();
					info.setId(json.optInt("id"));
					info.setTitle(json.optString("title"));
					info.setContent(json.optString("content"));
					info.setImages(json.optString("images"));
					info.setCreateTime(json.optLong("create_time"));
					info.setShareLink(json.optString("share_link"));
					lists.add(info);
				}
				
			}
		}	
		return lists;
	}
	
	/**
	 * Reads the columns array into ColumnInfo entries; missing numbers become 0 and missing
	 * strings empty.
	 */
	public static List<ColumnInfo> parseColumnList(JSONObject jsonObject){
		List<ColumnInfo> lists = new ArrayList<ColumnInfo>();
		if(jsonObject != null){
			JSONArray tagsArray = jsonObject.optJSONArray("columns");
			if (tagsArray != null && tagsArray.length() > 0) {
				for(int i = 0; i < tagsArray.length(); i++){
					JSONObject json = tagsArray.optJSONObject(i);
					ColumnInfo info = new ColumnInfo();
					info.setName(json.optString("name"));
					info.setScid(json.optInt("scid"));
					info.setDesc(json.optString("desc"));
					info.setCoverImage(json.optString("cover_image"));
					info.setBgImage(json.optInt("bg_image"));
					info.setCreateTime(json.optInt("create_time"));
					info.setUpdateTime(json.optInt("update_time"));
					lists.add(info);
				}
				
			}
		}	
		return lists;
	}
	
	/**
	 * Reads a column header and its single block. Block resources are dispatched by each entry's
	 * type: 1 goes to parseArticleInfo, 4 to parseFilmCardInfo and 5 to parseUserVideoDetail, each
	 * reading the entry's nested res_info; other types are left out.
	 */
	public static ColumnDetailInfo parseColumnDetail(JSONObject jsonObject){
		ColumnDetailInfo infos = new ColumnDetailInfo();
		if(jsonObject != null){
			infos.setScid(jsonObject.optInt("scid"));
			infos.setName(jsonObject.optString("name"));
			infos.setDesc(jsonObject.optString("desc"));
			infos.setCoverImage(jsonObject.optString("cover_image"));
			infos.setBgImage(jsonObject.optString("bg_image"));
			infos.setCreateTime(jsonObject.optInt("create_time"));
			infos.setUpdateTime(jsonObject.optInt("update_time"));
			JSONObject block_info_json = jsonObject.optJSONObject("block_info");
			ColumnBlockInfo info = new ColumnBlockInfo();
			info.setBlockId(block_info_json.optInt("block_id"));
			info.setName(block_info_json.optString("name"));
			info.setType(block_info_json.optInt("type"));
			info.setCategory(block_info_json.optInt("category"));
			info.setVideoType(block_info_json.optInt("videotype"));
			info.setFullInfo(block_info_json.optBoolean("fullinfo"));
			info.setListEnded(block_info_json.optBoolean("list_ended"));
			info.setFlags(block_info_json.optString("flags"));
			List<BaseData> list = new ArrayList<BaseData>();
			JSONArray tagsArray = block_info_json.optJSONArray("res_infos");
			if (tagsArray != null && tagsArray.length() > 0) {
				for(int i = 0; i < tagsArray.length(); i++){
					int type = tagsArray.optJSONObject(i).optInt("type");
					switch(type){
						case 1:
							list.add(parseArticleInfo(tagsArray.optJSONObject(i).optJSONObject("res_info")));
							break;
						case 4:
							list.add(parseFilmCardInfo(tagsArray.optJSONObject(i).optJSONObject("res_info")));
							break;
						case 5:
							list.add(parseUserVideoDetail(tagsArray.optJSONObject(i).optJSONObject("res_info")));
							break;
					}
				}
			}
			
			info.setResInfos(list);
			infos.setBlockInfo(info);
		}	
		return infos;
	}
	
	/**
	 * Reads the recommends array into ListWrapper objects, each holding a FeedInfo block. When the
	 * block has an "ads" key, its items are parsed by parseInfoByTypeSafe with the outer
	 * recommend's type and nulls are dropped; otherwise res_infos entries become RecommendItem
	 * objects. For example a recommend of type 18 with two ads entries gives two AdsInfo items
	 * through parseColumnItem.
	 */
	public static List<ListWrapper> parseRecommendList(JSONObject jsonObject){
		List<ListWrapper> lists = new ArrayList<ListWrapper>();
		if(jsonObject != null){
			JSONArray tagsArray = jsonObject.optJSONArray("recommends");
			if (tagsArray != null && tagsArray.length() > 0) {
				for(int i = 0; i < tagsArray.length(); i++){
					JSONObject json = tagsArray.optJSONObject(i);
					ListWrapper info = new ListWrapper();
					int tpye = json.optInt("type");
					info.setType(tpye);
					info.setResId(json.optInt("res_id"));
					info.setPriority(json.optInt("priority"));
					info.setLayoutType(json.optString("layout_type"));
					JSONObject jsonRes = json.optJSONObject("resinfo");
					FeedInfo content = new FeedInfo();
					content.setBlockId(jsonRes.optInt("block_id"));
					content.setName(jsonRes.optString("name"));
					int res_type = jsonRes.optInt("type");
					content.setType(res_type);
					content.setCategory(jsonRes.optInt("category"));
					int videotype = jsonRes.optInt("videotype");
					content.setVideoType(videotype);
					content.setPriority(jsonRes.optInt("priority"));
					content.setFlags(jsonRes.optString("flags"));
					content.setListEnded(jsonRes.optBoolean("list_ended"));
						// ads takes precedence: when that key is present, res_infos is not read at
						// all.
						if(jsonRes.has("ads")){
							JSONArray films = jsonRes.optJSONArray("ads");
							if(films != null && films.length() > 0){
								List<BaseData> list = new ArrayList<BaseData>();
				                for (int j = 0; j < films.length(); j++) {				                    
				                    JSONObject item = films.optJSONObject(j);
				                    BaseData filmInfo = BusinessJsonParser.parseInfoByTypeSafe(item, tpye);
				                    if(filmInfo != null){
				                    	list.add(filmInfo);
				                    }				                    
				                }
				                content.setItems(list);
							}
						}else{
							JSONArray films = jsonRes.optJSONArray("res_infos");
							if(films != null && films.length() > 0){
								List<BaseData> list = new ArrayList<BaseData>();
				                for (int j = 0; j < films.length(); j++) {				                    
				                    JSONObject item = films.optJSONObject(j);
				                    int resType = item.optInt("res_type");
				                    	BaseData filmInfo = BusinessJsonParser.parseRecommendItem(item);
					                    if(filmInfo != null){
					                    	list.add(filmInfo);
					                    }
				                }
				                content.setItems(list);
							}
						}
						
					info.setContent(content);
					lists.add(info);
				}				
			}
		}	
		return lists;
	}
	
	
    /**
     * Maps a column entry onto AdsInfo; missing numbers become 0 here, whereas parseAdsInfo
     * defaults them to -1.
     */
    public static AdsInfo parseColumnItem(JSONObject item){
    	AdsInfo columnDetail = new AdsInfo();
    	columnDetail.setName(item.optString("name"));
        columnDetail.setImg(item.optString("img"));
        columnDetail.setUrl(item.optString("url"));
        columnDetail.setConfigType(item.optInt("config_type"));
        columnDetail.setSkey(item.optString("skey"));
        columnDetail.setDesc(item.optString("desc"));
        columnDetail.setUrlType(item.optInt("url_type"));
        columnDetail.setId(item.optInt("id"));
        return columnDetail;
    }
    
    public static ColumnCardInfo parseColumnCard(JSONObject item){
    	ColumnCardInfo columnDetail = new ColumnCardInfo();
    	columnDetail.name = item.optString("name");
        columnDetail.bgImage = item.optString("bg_image");
        columnDetail.coverImage = item.optString("cover_image");
        columnDetail.desc = item.optString("desc");
        // desc is read twice: as text, and as a number through optInt, which converts numeric text
        // such as "5" and gives 0 for anything else.
        columnDetail.descValue = item.optInt("desc");
        columnDetail.scid = item.optInt("scid");
        columnDetail.updateTime = item.optLong("update_time");
        columnDetail.createTime = item.optLong("create_time");
        columnDetail.priority = item.optLong("priority");
        
        return columnDetail;
    }
    
    /**
     * Reads a recommended resource; each image setter is called only when its ratio key exists.
     */
    public static RecommendItem parseRecommendItem(JSONObject item){
    	RecommendItem columnDetail = new RecommendItem();
    	columnDetail.setRecommend(item.optString("recommend"));
        columnDetail.setScid(item.optInt("scid"));
        columnDetail.setType(item.optInt("type"));
        columnDetail.setResName(item.optString("res_name"));
        columnDetail.setUrl(item.optString("url"));
        JSONObject jsonObject = item.optJSONObject("images_phone");
        if(jsonObject != null){
        	if(jsonObject.has("16:9")){
        		columnDetail.setImage16x9(jsonObject.optString("16:9"));
        	}
        	
        	if(jsonObject.has("3:4")){
        		columnDetail.setImage3x4(jsonObject.optString("3:4"));
        	}        	
        }
        return columnDetail;
    }
        
	
	/**
	 * Builds the community activity feed. An entry is added only if it has a res_info object; its
	 * type chooses the parser for that res_info, and unknown types are dropped. A JSONException
	 * anywhere ends parsing, and the entries collected so far are returned.
	 */
	public static List<CommunityBaseData> parseCommunityActivities(JSONArray tagsArray){
		List<CommunityBaseData> list = new ArrayList<CommunityBaseData>();
		 try {  
		        if (tagsArray != null && tagsArray.length() != 0) {  

		            for (int i = 0; i < tagsArray.length(); i++) {  
		            	JSONObject item = tagsArray.getJSONObject(i);
		            	
		            	CommunityBaseData communityBaseData = new CommunityBaseData();
		            	communityBaseData.setType(item.optInt("type", -1));
		            	communityBaseData.setPriority(item.optString("priority"));
		            	communityBaseData.setResId(item.optString("res_id"));
		            	communityBaseData.setTlid(item.optString("tlid"));
		            	communityBaseData.setActivityType(item.optInt("activity_type", -1));
		            	communityBaseData.setCreateTime(item.optLong("create_time"));		            
		            	
		            	JSONObject userInfoJs = item.optJSONObject("user_info");
		    			if(userInfoJs != null){
		    				communityBaseData.setUserInfo(parseUserInfo(userInfoJs));
		    			}
		            				    			
		            	JSONObject res_info = item.optJSONObject("res_info");
		            	if(res_info != null){
		            		switch(communityBaseData.getType()){
							case 1:
								communityBaseData.setData(parseArticleInfo(res_info));
								break;
							case 2:
								// Type 2 comments get data only for activity type 1 pointing at
								// ref type 3, where the nested res_info becomes relatedData; other
								// type 2 entries are still added, without data.
								CommentInfo commentInfo = parseCommentInfo(res_info, true);
								if(commentInfo != null 
								&& communityBaseData.getActivityType() == 1
								&& commentInfo.refType == 3){
									JSONObject sub_res_info = res_info.optJSONObject("res_info");
									if(commentInfo != null && sub_res_info != null){
										commentInfo.relatedData = parseFilmInfo(sub_res_info);
									}
									communityBaseData.setData(commentInfo);
								}						
								
								break;
							case 3:{
								JSONArray comments_infos = null;
		            			// Type 3 pairs the film with the entry's own comments array, not
		            			// one inside res_info; getJSONArray throws if comments is not an
		            			// array, which ends the whole parse.
		            			if(item.has("comments")){
		            				comments_infos = item.getJSONArray("comments");
		            			}
		            			FilmWithPersons fcInfo = new FilmWithPersons();
		            			fcInfo.film = parseFilmInfo(res_info);
		            			if(comments_infos != null){
		            				List<CommentInfo> commentInfos = new ArrayList<CommentInfo>();
		            				for(int j = 0; j < comments_infos.length(); j++){
		            					CommentInfo comment = parseCommentInfo(comments_infos.getJSONObject(j), false);
		            					commentInfos.add(comment);
		            				}
		            				fcInfo.persons = commentInfos;
		            			}
		            			communityBaseData.setData(fcInfo);
								break;
							}
							case 4:{
								// 电影卡片（电影列表）
								FilmCardInfo2 filmCardInfo = BusinessJsonParser.parseFilmCardInfo(res_info);
								List<FilmInfo> filmInfos = new ArrayList<FilmInfo>();
								// film_infos is read from the entry, not from res_info, and
								// replaces the card's own film list when present.
								JSONArray filmArray = item.optJSONArray("film_infos");
								if (filmArray != null) {
									for (int k = 0; k < filmArray.length(); k++) {
										JSONObject filmJsobj = filmArray.getJSONObject(k);
										FilmInfo filmInfo = parseFilmInfo(filmJsobj);
										
											filmInfos.add(filmInfo);
									}
									filmCardInfo.filmInfos = filmInfos;
								}

								communityBaseData.setData(filmCardInfo);
								break;
							}								
							case 5:
								// 用户视频
								communityBaseData.setData(parseUserVideoDetail(res_info));
								break;
							case 11:{								
								
				            	ShortCommentDetail shortCommentDetail = BusinessJsonParser.parseShortCommentDetail(res_info);				            	
				            		communityBaseData.setData(shortCommentDetail);				            	
				            	break;
							}
							case 15:{								
								CuriousnessInfo curiousInfo = parseCuriousnessInfo(res_info);
				            	communityBaseData.setData(curiousInfo);				            	
				            	break;
							}
							default:
								// unknown types are skipped
								continue;
							}
		            		
		            		// Logs the type and the running count for each entry added.
		            		list.add(communityBaseData);  
		            		Log.i("CommunityActivitiesFragment", "communityBaseData.getType() = " + communityBaseData.getType() + "  list.size() = " + list.size());
		            	}
		            }  
		        }  
		        
		    } catch (JSONException e) {  
		    }
		 
		 return list;
	}

	
	/**
	 * Reads a question status: res_id as text, type as an int and status as a boolean, each taking
	 * its default when absent.
	 */
	public static AskInfo parseAskInfo(JSONObject data){
		AskInfo askInfo = new AskInfo();
		askInfo.resId = data.optString("res_id");
		askInfo.type = data.optInt("type");
		askInfo.status = data.optBoolean("status");
		return askInfo;
	}
	
	
}
