package vn.com.cyretro.affiliate.data.model

import java.util.UUID

import vn.com.cyretro.affiliate.app.AppSettings
import vn.com.cyretro.affiliate.data.enumeration.AffiliatorDocumentEnum

class AffiliatorDocument(
    documentType: Int?,
    documentDataBase64: String?,
    affiliatorDocumentID: UUID?,
    localUri: String?,
    documentName: String?
) :
    BaseItem() {
    /**
     * UUID CTV
     */
    var AffiliatorID: String? = null

    /**
     * Tên file đầy đủ
     */
    var ObjectKey: String? = null

    /**
     * Loại document
     */
    var DocumentType: Int? = null

    /**
     * Dữ liệu File đính kèm (Base64 string)
     */
    var DocumentDataBase64: String? = null

    /**
     * UUID document
     */
    var AffiliatorDocumentID: UUID? = null

    /**
     * Local uri
     */
    var LocalUri: String? = null

    /**
     * Tên document
     */
    var DocumentName: String? = null

    /**
     * Only these five fields are set here; AffiliatorID and ObjectKey stay null until assigned.
     */
    init {
        DocumentType = documentType
        DocumentDataBase64 = documentDataBase64
        AffiliatorDocumentID = affiliatorDocumentID
        LocalUri = localUri
        DocumentName = documentName
    }

    companion object {
        fun upsertAffDocument(
            affDocumentID: UUID?,
            documentType: AffiliatorDocumentEnum,
            documentData: String?,
            localUri: String?,
            documentName: String?
        ): AffiliatorDocument {
            var document: AffiliatorDocument
            // With no ID, CERTIFICATE always gets a new entry with a fresh UUID, and other types
            // get one only if none of that type is stored yet.
            if (affDocumentID == null) {
                if (documentType == AffiliatorDocumentEnum.CERTIFICATE || !isExist(documentType)) {
                    document = AffiliatorDocument(
                        documentType.value,
                        documentData,
                        UUID.randomUUID(),
                        localUri,
                        documentName
                    )
                    AppSettings.addDocument(document)
                    return document
                }
            }
            if (affDocumentID != null) {
                // first() throws NoSuchElementException when no stored document has this ID, so
                // the ID must come from AppSettings.
                document =
                    AppSettings.getDocuments().filter { item -> item.AffiliatorDocumentID == affDocumentID }
                            .first()
            } else {
                // Reached only when a document of this type exists, so first() finds the oldest
                // stored one.
                document =
                    AppSettings.getDocuments().filter { item -> item.DocumentType == documentType.value }
                            .first()
            }
            // Only data, URI and name are replaced; type, ID, AffiliatorID and ObjectKey keep
            // their stored values.
            document.DocumentDataBase64 = documentData
            document.LocalUri = localUri
            document.DocumentName = documentName
            AppSettings.updateDocument(document)
            return document
        }

        fun isExist(type: AffiliatorDocumentEnum): Boolean {
            if (AppSettings.getDocuments() == null || AppSettings.getDocuments().isEmpty()) {
                return false
            }
            return AppSettings.getDocuments().filter { item -> item.DocumentType == type.value }
                .isNotEmpty()
        }

        fun getListDocumentByType(type: AffiliatorDocumentEnum): List<AffiliatorDocument>? {
            // Returns null when nothing is stored at all, but an empty list when only other types
            // are stored.
            if (AppSettings.getDocuments() == null || AppSettings.getDocuments().isEmpty()) {
                return null
            }
            return AppSettings.getDocuments().filter { item -> item.DocumentType == type.value }
        }
    }
}
